package unicorn;

import java.io.Serializable;

/** Where a customer-service chat was opened from: page uri, page title and free-form custom info. */
public class ServiceParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uri;
    public String title;
    public String custom;
}
