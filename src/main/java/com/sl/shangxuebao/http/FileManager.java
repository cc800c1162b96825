/*
 * Builds a save directory under CommonUtil's root path. A trailing slash is added only when
 * hasSDCard returns true.
 */
package com.sl.shangxuebao.http;

public class FileManager {
    public static String getSaveFilePath() {
        if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "com.exampledev/files/";
        } else {
            return CommonUtil.getRootFilePath() + "com.exampledev/files";
        }
    }
}
