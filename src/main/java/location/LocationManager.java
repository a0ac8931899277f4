package location;

import android.content.Context;

/**
 * The location module. It holds the app context; nothing in the app asks for a location yet.
 */
public class LocationManager {

    private static final LocationManager instance = new LocationManager();

    private Context context;

    public static LocationManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
