/*
 * Holds one user's profile as a Serializable value object: identity and login token, contact and
 * personal details, social counters, and coins and a balance. Beyond plain getters and setters, it
 * derives display text: a display name that falls back to the username, a gender label and a short
 * birthday. It also maps gender between a numeric code and a label in both directions. Counters
 * change through adjust methods that do not decrement past zero, coins drop only when enough
 * remain, and copy builds a new instance carrying most fields across.
 */
package app.user.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * A fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -1L;
    private String userId;
    private int coins;
    private String account;
    private String username;
    private String nickname;
    private Bitmap avatar;
    private Bitmap qrCode;
    private String email;
    private String phone;
    private String address;
    private String realName;
    private String signature;
    private int gender;
    private String birthday;
    private boolean verified;
    private boolean certified;
    private String city;
    private String token;
    private int fansCount;
    private int followCount;
    private int likeCount;
    private String remark;
    private int level;
    private String status = "normal";
    private boolean enabled;
    /**
     * Starts at 0 and is not carried over by clone, so a copy's balance is always 0.
     */
    private int balance = 0;

    /**
     * Builds a sample profile with fixed values. Its birthday 1980-1-1 has 8 characters, so
     * getShortBirthday returns it unchanged, and enabled is false.
     */
    public static UserProfile createDemo() {
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId("1");
        userProfile.setNickname("我的昵称");
        userProfile.setUsername("test");
        userProfile.setRealName("test account");
        userProfile.setCoins(10000);
        userProfile.setCity("上海");
        userProfile.setEmail("test@mail.example");
        userProfile.setGender(2);
        userProfile.setPhone("13000000000");
        userProfile.setBirthday("1980-1-1");
        userProfile.setVerified(true);
        userProfile.setCertified(true);
        userProfile.setLikeCount(92200);
        userProfile.setFansCount(102300);
        userProfile.setStatus("normal");
        userProfile.setEnabled(false);
        return userProfile;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return this.account;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the nickname unless it is null or empty, in which case it returns the username,
     * which may itself be null.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Concatenation turns the int into text, so 10000 becomes the string 10000.
     */
    public String getCoinsText() {
        return "" + coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public String getGenderText() {
        return genderLabel(this.gender);
    }

    /**
     * Codes 1 and 2 map to the two gender labels. Any other code, including the default 0, maps to
     * the unknown label.
     */
    public static String genderLabel(int gender) {
        if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        } else {
            return "未知";
        }
    }

    /**
     * Inverse of genderLabel for the two known labels. Null, the unknown label or any other text
     * returns 0, which genderLabel maps back to the unknown label.
     */
    public static int genderCode(String genderText) {
        if ("男".equals(genderText)) {
            return 1;
        } else if ("女".equals(genderText)) {
            return 2;
        } else {
            return 0;
        }
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Drops the year from a ten-character date, so 1980-01-01 becomes 01-01 via substring(5, 10).
     * Other lengths such as 1980-1-1, and null or empty values, come back unchanged.
     */
    public String getShortBirthday() {
        if (!TextUtils.isEmpty(birthday) && birthday.length() == 10)
            return birthday.substring(5, 10);
        else
            return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public Bitmap getAvatar() {
        return this.avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Bitmap getQrCode() {
        return qrCode;
    }

    public void setQrCode(Bitmap qrCode) {
        this.qrCode = qrCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the primitive boxed as a Boolean, so the result is never null.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        UserProfile copied = new UserProfile();
        copied.setUserId(userId);
        copied.setToken(token);
        copied.setAccount(account);
        copied.setUsername(username);
        copied.setNickname(nickname);
        copied.setSignature(signature);
        copied.setCoins(coins);
        copied.setGender(gender);
        copied.setBirthday(birthday);
        copied.setEmail(email);
        copied.setCertified(certified);
        copied.setVerified(verified);
        copied.setCity(city);
        copied.setPhone(phone);
        copied.setStatus(status);
        copied.setFollowCount(followCount);
        copied.setFansCount(fansCount);
        copied.setLikeCount(likeCount);
        copied.setEnabled(enabled);
        return copied;
    }

    /**
     * Wraps clone so callers need not handle the checked exception. The result is null only if
     * clone throws, which the clone above does not do.
     */
    public UserProfile copy() {
        UserProfile copied = null;
        try {
            copied = (UserProfile) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * True adds one like; false removes one only while the count is above zero, so 0 stays 0.
     */
    public void adjustLikeCount(boolean liked) {
        if (liked) {
            likeCount++;
        } else {
            if (likeCount > 0) {
                likeCount--;
            }
        }
    }

    /**
     * Applies the same rule as adjustLikeCount to the follow count.
     */
    public void adjustFollowCount(boolean followed) {
        if (followed) {
            followCount++;
        } else {
            if (followCount > 0) {
                followCount--;
            }
        }
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * Subtracts only when the current coins cover the amount. With 100 coins, deducting 30 leaves
     * 70, but deducting 150 changes nothing and reports nothing.
     */
    public void deductCoins(int coins) {
        if (this.coins >= coins) {
            this.coins -= coins;
        }
    }

    /**
     * Adds through the setter, so a negative argument lowers the balance.
     */
    public void addBalance(int balance) {
        this.setBalance(this.getBalance() + balance);
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
