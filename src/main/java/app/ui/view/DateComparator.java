package app.ui.view;

import app.model.HomeResponse;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

// sorts items by date, newest first
public final class DateComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        // Both elements must be HomeResponse.HomeItem, or the casts throw. A pair with a null or
        // unparsable date is ordered by the date text, also newest first.
        HomeResponse.HomeItem item1 = (HomeResponse.HomeItem) obj;
        HomeResponse.HomeItem item2 = (HomeResponse.HomeItem) obj2;

        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date1 = format.parse(item1.date);
            Date date2 = format.parse(item2.date);
            return date2.compareTo(date1);
        } catch (Exception exception) {
        }
        return String.valueOf(item2.date).compareTo(String.valueOf(item1.date));
    }
}
