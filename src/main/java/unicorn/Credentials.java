package unicorn;

/** The app's own user: its id (account) and user data as a JSON array (token). */
public class Credentials {
    public String account;
    public String token;
}
