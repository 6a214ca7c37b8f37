/*
 * Carries one account's profile as mutable fields: name and contact text, city and address,
 * numbered Shenasname_ and CartMeli_ values, work history, score, level, coordinates and boolean
 * flags. Every field has one getter and one setter that read or write it directly, with no
 * conversion or checking. Fields are package-private, so classes in this package can read them
 * without accessors, as UserInformation does with IpToken. Nearly everything is a String, so
 * numbers and dates arrive and leave as unparsed text.
 */
package com.galdeza.a4bazservicer.B_Functions.Api;

public class User {
    /**
     * Because UserInformation reads this field directly, renaming it or making it private breaks
     * that copy even if getIpToken stays.
     */
    String IpToken ;
    String ReferCode ;
    String Name ;
    String Family ;
    String Cellphone ;
    String Email ;
    String Avatar ;
    /**
     * Credit, like Score below, is text: ordering or arithmetic needs parsing by the caller, and
     * null means the setter never ran.
     */
    String Credit ;
    String Status ;
    String CodeServicer ;
    String Married ;
    String Nid ;
    String BirthDate ;
    String EducationDegree ;
    String Degreefield ;
    String SabetPhone ;
    String CityId ;
    String CityName ;
    String PostalCode ;
    String Address ;
    /**
     * The four Shenasname_ and two CartMeli_ fields are independent slots with separate accessors;
     * nothing here links, counts or checks them.
     */
    String Shenasname_1 ;
    String Shenasname_2 ;
    String Shenasname_3 ;
    String Shenasname_4 ;
    String CartMeli_1 ;
    String CartMeli_2 ;
    /**
     * Work experience is kept twice: as separate year and month text here and as the single
     * WorkExperience field below. Neither is derived from the other, so writers must keep them
     * consistent.
     */
    String YearsWorkExperience ;
    String MonthWorkExperience ;
    String Skills ;
    String About ;
    String Score ;
    /**
     * The only int field, so it reads 0 rather than null when never set.
     */
    int NumberOfDefects ;
    /**
     * Boolean fields default to false. Their setters drop the is prefix, so isLogin pairs with
     * setLogin and isRepairShop with setRepairShop, which JavaBeans introspection treats as
     * properties named login and repairShop.
     */
    boolean isLogin ;
    boolean isRepairShop ;
    String repairShopDescription ;
    String WorkExperience ;
    /**
     * confirmUser starts false. confirmError below is the only field given an initial value, so it
     * reads as an empty string rather than null until setConfirmError stores something else.
     */
    boolean confirmUser ;
    String confirmError = "";
    /**
     * As double primitives the coordinates read 0.0 when unset, which cannot be told apart from a
     * stored zero.
     */
    double lat_Address;
    double lng_Address;
    String unit_Address;
    String  plaqueAddress ;
    /**
     * sexid and sexname, like levelId and levelMessage, are stored independently; setting the id
     * never updates the matching text.
     */
    String sexid ;
    String sexname ;
    String levelId ;
    String levelMessage ;

    public String getName() {
        return Name;
    }

    /**
     * Capitalized fields let setters like this assign without this, since the parameter differs
     * from the field only in case.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getFamily() {
        return Family;
    }

    public void setFamily(String family) {
        Family = family;
    }

    public String getCellphone() {
        return Cellphone;
    }

    public void setCellphone(String cellphone) {
        Cellphone = cellphone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * The unqualified isLogin here is the field; Java keeps field and method names apart, so
     * sharing the identifier with the getter causes no clash.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getReferCode() {
        return ReferCode;
    }

    public void setReferCode(String referCode) {
        ReferCode = referCode;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getCodeServicer() {
        return CodeServicer;
    }

    public void setCodeServicer(String codeServicer) {
        CodeServicer = codeServicer;
    }

    public String getMarried() {
        return Married;
    }

    public void setMarried(String married) {
        Married = married;
    }

    public String getNid() {
        return Nid;
    }

    public void setNid(String nid) {
        Nid = nid;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getEducationDegree() {
        return EducationDegree;
    }

    public void setEducationDegree(String educationDegree) {
        EducationDegree = educationDegree;
    }

    public String getDegreefield() {
        return Degreefield;
    }

    public void setDegreefield(String degreefield) {
        Degreefield = degreefield;
    }

    public String getSabetPhone() {
        return SabetPhone;
    }

    public void setSabetPhone(String sabetPhone) {
        SabetPhone = sabetPhone;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public void setPostalCode(String postalCode) {
        PostalCode = postalCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getShenasname_1() {
        return Shenasname_1;
    }

    public void setShenasname_1(String shenasname_1) {
        Shenasname_1 = shenasname_1;
    }

    public String getShenasname_2() {
        return Shenasname_2;
    }

    public void setShenasname_2(String shenasname_2) {
        Shenasname_2 = shenasname_2;
    }

    public String getShenasname_3() {
        return Shenasname_3;
    }

    public void setShenasname_3(String shenasname_3) {
        Shenasname_3 = shenasname_3;
    }

    public String getShenasname_4() {
        return Shenasname_4;
    }

    public void setShenasname_4(String shenasname_4) {
        Shenasname_4 = shenasname_4;
    }

    public String getCartMeli_1() {
        return CartMeli_1;
    }

    public void setCartMeli_1(String cartMeli_1) {
        CartMeli_1 = cartMeli_1;
    }

    public String getCartMeli_2() {
        return CartMeli_2;
    }

    public void setCartMeli_2(String cartMeli_2) {
        CartMeli_2 = cartMeli_2;
    }

    public String getWorkExperience() {
        return WorkExperience;
    }

    public void setWorkExperience(String workExperience) {
        WorkExperience = workExperience;
    }

    public String getSkills() {
        return Skills;
    }

    public void setSkills(String skills) {
        Skills = skills;
    }

    public String getAbout() {
        return About;
    }

    public void setAbout(String about) {
        About = about;
    }

    public String getIpToken() {
        return IpToken;
    }

    public void setIpToken(String ipToken) {
        IpToken = ipToken;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public int getNumberOfDefects() {
        return NumberOfDefects;
    }

    public void setNumberOfDefects(int numberOfDefects) {
        NumberOfDefects = numberOfDefects;
    }

    public boolean isConfirmUser() {
        return confirmUser;
    }

    public void setConfirmUser(boolean confirmUser) {
        this.confirmUser = confirmUser;
    }

    public String getConfirmError() {
        return confirmError;
    }

    /**
     * Passing null replaces the empty-string default, so later readers of getConfirmError can then
     * see null.
     */
    public void setConfirmError(String confirmError) {
        this.confirmError = confirmError;
    }

    public double getLat_Address() {
        return lat_Address;
    }

    /**
     * No range check is made: any double, including NaN or values beyond latitude limits, is
     * stored as given.
     */
    public void setLat_Address(double lat_Address) {
        this.lat_Address = lat_Address;
    }

    public double getLng_Address() {
        return lng_Address;
    }

    public void setLng_Address(double lng_Address) {
        this.lng_Address = lng_Address;
    }

    public String getUnit_Address() {
        return unit_Address;
    }

    public void setUnit_Address(String unit_Address) {
        this.unit_Address = unit_Address;
    }

    public String getPlaqueAddress() {
        return plaqueAddress;
    }

    public void setPlaqueAddress(String plaqueAddress) {
        this.plaqueAddress = plaqueAddress;
    }

    public String getSexid() {
        return sexid;
    }

    public void setSexid(String sexid) {
        this.sexid = sexid;
    }

    public String getSexname() {
        return sexname;
    }

    public void setSexname(String sexname) {
        this.sexname = sexname;
    }

    public String getYearsWorkExperience() {
        return YearsWorkExperience;
    }

    public void setYearsWorkExperience(String yearsWorkExperience) {
        YearsWorkExperience = yearsWorkExperience;
    }

    public String getMonthWorkExperience() {
        return MonthWorkExperience;
    }

    public void setMonthWorkExperience(String monthWorkExperience) {
        MonthWorkExperience = monthWorkExperience;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelMessage() {
        return levelMessage;
    }

    public void setLevelMessage(String levelMessage) {
        this.levelMessage = levelMessage;
    }

    public boolean isRepairShop() {
        return isRepairShop;
    }

    public void setRepairShop(boolean repairShop) {
        isRepairShop = repairShop;
    }

    public String getRepairShopDescription() {
        return repairShopDescription;
    }

    public void setRepairShopDescription(String repairShopDescription) {
        this.repairShopDescription = repairShopDescription;
    }
}
