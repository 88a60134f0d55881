/*
 * Holds a user's id, name fields, email and token as Strings. All start null, and only
 * userFirstName has a getter.
 */
package app.model;

public class UserModel extends MediaItem {
    public String id;
    public String userName;
    public String userFirstName;
    public String userEmail;
    public String token;

    public UserModel() {

    }

    public String getUserFirstName() {
        return userFirstName;
    }

    /**
     * Prints all five fields, token included, with snake_case labels. A null field shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "id='" + id + '\'' +
                ", user_name='" + userName + '\'' +
                ", user_first_name='" + userFirstName + '\'' +
                ", user_email='" + userEmail + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
