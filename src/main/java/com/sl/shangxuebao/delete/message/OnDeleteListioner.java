/*
 * Callbacks to delete by index, check whether a position is deletable, and go back.
 */
package com.sl.shangxuebao.delete.message;

public interface OnDeleteListioner {

	public void onDelete(int index);

	public boolean isCandelete(int position);

	public void onBack();
}
