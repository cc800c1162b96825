/*
 * Public fields hold the class description and its members. Each member has a uid, an activation
 * flag, an image path and a name, all as strings.
 */
package com.sl.shangxuebao.bean;

import java.util.List;

/**
 * A class's introduction and its members. isActive "0" marks a member not yet activated.
 */
public class ClassPersonalDteailBean
{
    public String classDes;
    public List<ClassMembers> classMembers;

    public static class ClassMembers
    {
        public String uid;
        /**
         * A string flag, so it is compared with "0" as text, not as a number.
         */
        public String isActive;
        public String img;
        public String name;

        public String getUid()
        {
            return uid;
        }

        public String getIsActive()
        {
            return isActive;
        }

        public String getImg()
        {
            return img;
        }

        public String getName()
        {
            return name;
        }
    }
}
