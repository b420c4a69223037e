package br.com.brisaro.am2.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Transfer Object that holds a user's email and AlarmStationCards
 */
public class AlarmStationCardBucket {

    @SerializedName("email")
    private final String email;

    @SerializedName("alarm_station_cards")
    private final List<AlarmStationCard> cards;

    /**
     * default constructor
     */
    public AlarmStationCardBucket() {
        // Starts with an empty email and a new mutable list, so getCards() is non-null for a
        // default instance.
        this("", new ArrayList<>());
    }

    /**
     * full constructor
     *
     * @param email user email
     * @param cards list of cards
     */
    public AlarmStationCardBucket(String email, List<AlarmStationCard> cards) {
        this.email = email;
        // Stores the caller's list without copying it, so later changes on either side are shared.
        this.cards = cards;
    }

    /**
     * @return the user email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return the list of cards
     */
    public List<AlarmStationCard> getCards() {
        // Returns the stored list itself, so changes by the caller alter this bucket.
        return cards;
    }

    @Override
    public String toString() {
        return "AlarmStationCardBucket{" +
                "email='" + email + '\'' +
                ", alarm_station_cards=" + cards +
                '}';
    }
}
