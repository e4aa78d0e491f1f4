/*
 * A speed-dial entry that Room stores in "speed_dials" and Gson reads from JSON. Room builds rows
 * through the five-argument constructor, because the three-argument one is @Ignore, and it fills
 * id, displayedNumber and flag through their setters. Room does not store contactId or
 * description. Gson does not honour Room's @Ignore, so it can still fill those two fields from
 * keys of the same names.
 */
package com.melnerio.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "speed_dials")
public final class SpeedDialClass {
    /**
     * The key is not generated: Room stores whatever setId gave, or 0 if setId was never called.
     */
    @PrimaryKey
    private int id;
    @SerializedName("digit")
    private String digit;
    @SerializedName("name")
    private String name;
    @SerializedName("number")
    private String number;
    private String displayedNumber;
    @SerializedName("callRate")
    private String callRate;
    @SerializedName("smsRate")
    private String smsRate;
    private String flag;
    @Ignore
    private String contactId;
    @Ignore
    private String description;

    public SpeedDialClass(String digit, String name, String number, String callRate, String smsRate) {
        this.digit = digit;
        this.name = name;
        this.number = number;
        this.callRate = callRate;
        this.smsRate = smsRate;
    }

    /**
     * Room skips this constructor. It leaves callRate and smsRate null.
     */
    @Ignore
    public SpeedDialClass(String digit, String name, String number) {
        this(digit, name, number, null, null);
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getDigit() {
        return this.digit;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getDisplayedNumber() {
        return this.displayedNumber;
    }

    public final void setDisplayedNumber(String displayedNumber) {
        this.displayedNumber = displayedNumber;
    }

    public final String getCallRate() {
        return this.callRate;
    }

    public final String getSmsRate() {
        return this.smsRate;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final void setFlag(String flag) {
        this.flag = flag;
    }

    public final String getContactId() {
        return this.contactId;
    }

    public final String getDescription() {
        return this.description;
    }
}
