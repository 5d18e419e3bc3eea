/*
 * Models an establishment: contact and location data, opening days split into time slots, the
 * postal codes it serves with their delivery zones, and extras. Each schedule's start and end are
 * cut to "HH:MM" and joined as "HH:MM-HH:MM" to make slot labels. getIdForTimeSelected rebuilds
 * the same label to map a chosen slot back to its schedule id. Zip-code lookups walk postal_codes
 * to reach a Zone, whose minimum order, free-shipping threshold and shipping price decide whether
 * a cart can be ordered and what extra charge it pays. Equality and hashing depend on id alone.
 */
package com.elvotia.apper_street.models;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Establishment extends Site {
    private int id;
    private String name;
    private String email;
    private String phone;
    private String address; // Use this as street
    private String town; // Use this as city
    private String additional_notes;
    private String country_iso;
    private String zip_code; // The establishment ZipCode
    private String image;
    private boolean is_only_pickup;
    private List<String> holidays;
    private List<SupportedZipCode> postal_codes;
    private List<Day> days;
    private boolean is24 = true;
    private boolean canOrderNow;
    private String schedule_notes;
    private List<String> openningDays;

    private ArrayList<Extra> extras;

    //Parameters for business logic of client
    private String zipCodeSetWhenCustomerChoseThisForTakeaway;
    private boolean takeAwayActive;
    private boolean deliveryActive;
    private String takeAwayTime;
    double minimumOrderAmount;

    public String getTakeAwayTime() {
        return takeAwayTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSchedule_notes() {
        return schedule_notes == null ? "" : schedule_notes;
    }

    public ArrayList<Extra> getExtras() {
        return extras;
    }

    /**
     * Finds the schedule id behind a slot label. The first argument is compared with Day.getDay(),
     * the day name, and the second with a label built exactly as getAvailableHoursByDay builds it,
     * so a label taken from that list maps back to its id.
     */
    public int getIdForTimeSelected(String rawDay, String hour) {
        int id = 0;
        rawDayLOOP:
        for (Day day : days) {
            if (day.getDay().equals(rawDay)) {
                for (Day.Schedule schedule : day.getSchedule()) {
                    // Start and end must contain at least one colon, or indexing [1] throws
                    // ArrayIndexOutOfBoundsException; anything after the minutes is dropped, so
                    // "09:30:00" and "13:00:00" give "09:30-13:00".
                    String[] arrayOrigin = schedule.getStart().split(":");
                    String[] arrayDestination = schedule.getEnd().split(":");
                    String startHour = arrayOrigin[0] + ":" + arrayOrigin[1]; //take just HH:MM
                    String endHour = arrayDestination[0] + ":" + arrayDestination[1]; //take just HH:MM
                    String time = startHour + "-" + endHour;
                    if (hour.equals(time)) {
                        id = schedule.getId();
                        // The labelled break leaves both loops at the first match, so if several
                        // schedules share a label, the earliest one in days order wins.
                        break rawDayLOOP;
                    }
                }
            }
        }
        // Stays 0 when no day name or label matches, so callers cannot tell a missing slot from a
        // schedule whose id is 0.
        return id;
    }

    /**
     * Returns the day names in the order of days, as a new list on each call; days must be
     * non-null.
     */
    public List<String> getAvailableDays() {
        List<String> availableDaysNames = new ArrayList<>();
        for (Day day : days) {
            availableDaysNames.add(day.getDay());
        }
        return availableDaysNames;
    }

    /**
     * Returns the first day whose name matches and throws RuntimeException when none does, so
     * callers should pass a name taken from getAvailableDays.
     */
    public Day getDayByDayName(String day) {
        for (Day d : days) {
            if (d.getDay().equals(day)) {
                return d;
            }
        }
        throw new RuntimeException("getDayByDayName " + day + " not matches any day");
    }

    /**
     * Builds the "HH:MM-HH:MM" labels for the first day whose name matches, in schedule order, and
     * throws RuntimeException when no day matches.
     */
    public List<String> getAvailableHoursByDay(String day, boolean isForTakeAway) {
        for (Day d : days) {
            if (d.getDay().equals(day)) {
                ArrayList<String> availableHoursByDay = new ArrayList<>();
                List<Day.Schedule> schedule = d.getSchedule();
                for (Day.Schedule sc : schedule) {
                    String[] arrayOrigin = sc.getStart().split(":");
                    String[] arrayDestination = sc.getEnd().split(":");
                    String startHour = arrayOrigin[0] + ":" + arrayOrigin[1]; //take just HH:MM
                    String endHour = arrayDestination[0] + ":" + arrayDestination[1]; //take just HH:MM
                    availableHoursByDay.add(startHour + "-" + endHour);
                }
                return availableHoursByDay;
            }
        }
        throw new RuntimeException("getAvailableHoursByDay " + day + "not matches any day");
    }

    public double getMinimumOrderAmount() {
        return minimumOrderAmount;
    }

    /**
     * Returns a new list with zero or one URL, depending on whether image is set.
     */
    public List<String> getImagesUrl() {
        final ArrayList<String> imagesUrl = new ArrayList<>();
        if (image != null) {
            imagesUrl.add(image);
        }
        return imagesUrl;
    }

    public String getCity() {
        return town;
    }

    public String getNote() {
        return additional_notes == null ? "" : additional_notes;
    }

    public boolean isTakeAwayActive() {
        return true;
    }

    public boolean isDeliveryActive() {
        // Delivery is offered exactly when the establishment is not flagged pickup-only.
        return !is_only_pickup;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenningDaysAsString() {
        String daysAsString = "";
        if (daysAsString.length() > 1) {
            daysAsString = daysAsString.substring(0, daysAsString.length() - 2);// remove last ", "
        }
        return daysAsString;
    }

    public String getOpenningHoursAsString() {
        String daysAsString = "";
        if (daysAsString.length() > 1) {
            daysAsString = daysAsString.substring(0, daysAsString.length() - 2);// remove last ", "
        }
        return daysAsString;
    }

    public List<String> getHolidays() {
        return holidays;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Unlike getSupportedZipCodes, this reads postal_codes directly, so it needs a non-null list.
     */
    public List<String> getSupportedZipCodesNames() {
        List<String> zipCodesNames = new ArrayList<>(postal_codes.size());
        for (SupportedZipCode zipCode : postal_codes) {
            zipCodesNames.add(zipCode.getZipCode());
        }
        return zipCodesNames;
    }

    public List<SupportedZipCode> getSupportedZipCodes() {
        return postal_codes == null ? new ArrayList<SupportedZipCode>() : postal_codes;
    }

    /**
     * Uses the first entry whose postal code matches and returns a new empty list when none does;
     * postal_codes must be non-null.
     */
    public List<String> getZonesNamesByZipCode(String zipCode) {
        for (SupportedZipCode supportedZipCode : postal_codes) {
            if (supportedZipCode.getZipCode().equals(zipCode)) {
                return supportedZipCode.getZonesNames();
            }
        }
        return new ArrayList<>();
    }

    public String getCountry() {
        return country_iso;
    }

    public String getZipCode() {
        return zip_code;
    }

    /**
     * Null until setZipCodeSetWhenCustomerChoseThisForTakeaway is called, because nothing else in
     * this class writes the field.
     */
    @Nullable
    public String getZipCodeSetWhenCustomerChoseThisForTakeaway() {
        return zipCodeSetWhenCustomerChoseThisForTakeaway;
    }

    public void setZipCodeSetWhenCustomerChoseThisForTakeaway(String zipCode) {
        zipCodeSetWhenCustomerChoseThisForTakeaway = zipCode;
    }

    /**
     * Two establishments are equal when their ids match, whatever their other fields hold; any
     * non-Establishment, including null, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj instanceof Establishment) {
                Establishment other = (Establishment) obj;
                if (id != other.getId()) {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Using id as the hash keeps hashCode consistent with equals, which also compares only id.
     */
    @Override
    public int hashCode() {
        return id;
    }

    public boolean canOrderNow() {
        return canOrderNow;
    }

    public boolean is24() {
        return is24;
    }

    /**
     * Keeps scanning after a postal code matches without the zone, so a later entry with the same
     * code can still supply it; throws IllegalStateException if no pair matches.
     */
    public SupportedZipCode.Zone getZoneForZipCode(String zipCode, String zoneName) {
        for (SupportedZipCode supportedZipCode : postal_codes) {
            if (supportedZipCode.getZipCode().equals(zipCode)) {
                // Reads zones directly rather than through getZones, so each entry with a matching
                // code must have a non-null zones list.
                for (SupportedZipCode.Zone zone : supportedZipCode.zones) {
                    if (zone.name.equals(zoneName)) {
                        return zone;
                    }
                }
            }
        }

        throw new IllegalStateException("Not zone found for zip code " + zipCode + " and zone name " + zoneName);
    }

    /**
     * Non-static inner class, so each Day instance carries a reference to its enclosing
     * Establishment; the same holds for the other nested classes here.
     */
    public class Day {
        private String name;
        private String date;
        private List<Schedule> schedule;

        public String getDay() {
            return name;
        }

        public String getRawDay() {
            return date;
        }

        /**
         * Returns start times exactly as stored, without the "HH:MM" trimming used for slot
         * labels.
         */
        public List<String> getAvailableHours() {
            List<String> availableHours = new ArrayList<>();
            for (Schedule sch : schedule) {
                availableHours.add(sch.start);
            }
            return availableHours;
        }

        public List<String> getAvailableHoursTakeaway() {
            List<String> availableHours = new ArrayList<>();
            for (Schedule sch : schedule) {
                availableHours.add(sch.start);
            }
            return availableHours;
        }

        public List<Schedule> getSchedule() {
            return schedule;
        }

        public class Schedule {
            private int id;
            private String start;
            private String end;

            public int getId() {
                return id;
            }

            public String getStart() {
                return start;
            }

            public String getEnd() {
                return end;
            }

        }
    }

    public class Extra {
        private int id;
        private String name;
        private int max_quantity;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getMax_quantity() {
            return max_quantity;
        }

    }

    public class SupportedZipCode {
        private int id;
        private String postal_code;
        private List<Zone> zones;

        public int getId() {
            return id;
        }

        public String getZipCode() {
            return postal_code;
        }

        /**
         * Needs zones to be non-null, while getZones substitutes an empty list.
         */
        public List<String> getZonesNames() {
            List<String> zonesNames = new ArrayList<>(zones.size());
            for (Zone zone : zones) {
                zonesNames.add(zone.name);
            }
            return zonesNames;
        }

        public List<Zone> getZones() {
            return zones == null ? new ArrayList<Zone>() : zones;
        }

        public class Zone {
            private int id;
            private String name;
            private double minimum_order;
            private boolean ignoreMinimumOrderToNotApplyExtraCharge;
            private double minimum_order_free_shipping;
            private double shipping_price;
            private String deliveryZoneTime;

            /**
             * The name days resolves to the Zone's own ZoneDay list declared below, which shadows
             * Establishment.days inside this class.
             */
            public ArrayList<ZoneDay> getZoneDays() {
                return days;
            }

            public String getDeliveryZoneTime() {
                return deliveryZoneTime;
            }

            private ArrayList<ZoneDay> days;

            public String getName() {
                return name;
            }

            public double getMinimumOrder() {
                return minimum_order;
            }

            /**
             * With minimum_order 10, minimum_order_free_shipping 25 and shipping_price 3, a cart
             * of 20 pays 3, a cart of 30 pays 0 and a cart of 8 also pays 3, because it is below
             * the minimum; a zero or negative shipping_price always yields 0.
             */
            public double getExtraCharge(double shoppingCartPrice) {
                return shipping_price > 0 && !canOrderWithoutExtraCharge(shoppingCartPrice) ? shipping_price : 0;
            }

            /**
             * The comparison is inclusive: a cart exactly at minimum_order may be ordered.
             */
            public boolean canOrder(double shoppingCartPrice) {
                return shoppingCartPrice >= minimum_order;
            }

            /**
             * Free shipping needs three things at once: the minimum is reached, the ignore flag is
             * false, and the cart reaches minimum_order_free_shipping. Setting the flag therefore
             * makes every order pay shipping_price.
             */
            private boolean canOrderWithoutExtraCharge(double shoppingCartPrice) {
                return canOrder(shoppingCartPrice) &&
                        !this.ignoreMinimumOrderToNotApplyExtraCharge &&
                        shoppingCartPrice >= minimum_order_free_shipping;
            }

            public class ZoneDay {
                private int id;
                private int day;
                private int shipping_time;

                public int getId() {
                    return id;
                }

                public int getDay() {
                    return day;
                }

                public int getShipping_time() {
                    return shipping_time;
                }
            }
        }
    }
}
