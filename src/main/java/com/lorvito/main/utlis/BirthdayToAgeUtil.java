/*
 * Subtracts the birth year from the current year and takes one off when this year's day-of-year
 * has not reached the birthday's.
 */
package com.lorvito.main.utlis;

import java.util.Calendar;

/**
 * A birthday (seconds since 1970) as an age.
 */
public class BirthdayToAgeUtil {

    public static String BirthdayToAge(long birthday) {
        Calendar born = Calendar.getInstance();
        // Times 1000 turns seconds into the milliseconds Calendar expects.
        born.setTimeInMillis(birthday * 1000);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        // The number followed by 岁, e.g. 25岁.
        return age + "岁";
    }
}
