/*
 * Plain row object for SEARCH_VIDEO_ENTITY: a nullable Long id plus six string columns, written
 * and read by SearchVideoEntityDao.
 */
package com.bradenia.killdebug.operater.greendao.model;

public class SearchVideoEntity {
    /**
     * Null until inserted; SearchVideoEntityDao.updateKeyAfterInsert then fills it with the new
     * row id.
     */
    private Long id;
    private String uid;
    /**
     * Stored in the searchName column. SearchHistoryManager uses it together with uid as its
     * duplicate check.
     */
    private String searchName;
    /**
     * str1 through str4 are bound and read like the other text columns. SearchHistoryManager
     * leaves them null, so they are stored as NULL.
     */
    private String str1;
    private String str2;
    private String str3;
    private String str4;

    /**
     * Argument order matches the cursor column order used by readEntity: id, uid, searchName, then
     * str1 to str4.
     */
    public SearchVideoEntity(Long id, String uid, String searchName, String str1,
            String str2, String str3, String str4) {
        this.id = id;
        this.uid = uid;
        this.searchName = searchName;
        this.str1 = str1;
        this.str2 = str2;
        this.str3 = str3;
        this.str4 = str4;
    }

    public SearchVideoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSearchName() {
        return this.searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getStr1() {
        return this.str1;
    }

    public String getStr2() {
        return this.str2;
    }

    public String getStr3() {
        return this.str3;
    }

    public String getStr4() {
        return this.str4;
    }

    public void setStr1(String str1) {
        this.str1 = str1;
    }

    public void setStr2(String str2) {
        this.str2 = str2;
    }

    public void setStr3(String str3) {
        this.str3 = str3;
    }

    public void setStr4(String str4) {
        this.str4 = str4;
    }
}
