/*
 * Serializable holder with a single private Images field and no accessors.
 */
package com.sl.shangxuebao.bean;

import java.io.Serializable;

public class MessageBean implements Serializable
{
    private String Images;
}
