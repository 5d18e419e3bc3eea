package com.elvotia.apper_street.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Base for models whose visibility may be limited in time.
 **/

public class Ephemeral {
    private List<VisibleInHour> visibleInHours;
    private boolean hasRestrictions;
    private long validUntil;

    /**
     * Always true; the stored hour ranges, restriction flag and validUntil do not affect it.
     */
    public boolean isActive() {
        return true;
    }

    /**
     * Whether the time of the given calendar lies strictly between the range's start and end hours.
     */
    private boolean isVisibleHour(Calendar now, VisibleInHour visibleInHour) throws ParseException {
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final Date nowTime = sdf.parse(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
        final Date startHour = sdf.parse(visibleInHour.getFrom());
        final Date endHour = sdf.parse(visibleInHour.getTo());
        return nowTime.after(startHour) && nowTime.before(endHour);
    }

    private static class VisibleInHour {
        private String from;
        private String to;

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
