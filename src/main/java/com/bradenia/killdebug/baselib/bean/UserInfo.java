package com.bradenia.killdebug.baselib.bean;

/**
 * A row of the table demo. The table's columns read the fields name and age by name.
 */
public class UserInfo {

    private String name;

    private int age;

    public UserInfo(String name, int age) {
        this.name = name;
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }
}
