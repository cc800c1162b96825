/*
 * Group record with an id, a name and a CLASS or TRAIN type.
 */
package com.garvolio.im.model;

public class Group {

    public enum Type {CLASS, TRAIN}

    private long id;
    private Type type;
    private String name;
    
}
