/*
 * Holds the profile reply as public String fields, each with a getter and none with a setter, so
 * values are written to the fields directly and read back through the getters.
 */
package com.sl.shangxuebao.bean;

/**
 * The own profile of searchPersonalInfo: avatar path, ids, names, school, class, grade, sex,
 * address and signature.
 */
public class PersonalInformationBean
{
    public String logoImgUrl;
    public String userId;
    public String name;
    /**
     * A String like every other field here, so code that checks the user's type or gender must
     * compare text, not numbers.
     */
    public String userType;
    public String gradeLabel;
    public String nickName;
    public String schLabel;
    public String classLabel;
    public String gender;
    public String areaLabel;
    public String signature;

    public String getLogoImgUrl()
    {
        return logoImgUrl;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getName()
    {
        return name;
    }

    public String getUserType()
    {
        return userType;
    }

    public String getGradeLabel()
    {
        return gradeLabel;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getSchLabel()
    {
        return schLabel;
    }

    public String getClassLabel()
    {
        return classLabel;
    }

    public String getGender()
    {
        return gender;
    }

    public String getAreaLabel()
    {
        return areaLabel;
    }

    public String getSignature()
    {
        return signature;
    }
}
