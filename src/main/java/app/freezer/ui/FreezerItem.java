/*
 * Mutable holder for one freezer row, which FreezerListenerImpl reads field by field from a cursor
 * and writes back column by column. Its equality covers every field, id included, so two copies of
 * one row compare equal only while nothing in them differs.
 */
package app.freezer.ui;

import java.util.Objects;

/**
 * One row of table freezer: something lying in one of the freezers.
 */
public final class FreezerItem {
    /**
     * Set by readers after construction; update finds the row by it, so an item that was never
     * read keeps 0 and its update matches no row.
     */
    public int id;
    /** Column nev. */
    public String name;
    public String amount;
    /** A unit_array index "0" to "6", or a custom unit's name. */
    public String unit;
    /** Freezing date, yyyy-MM-dd. */
    public String date;
    /** Expiry date, yyyy-MM-dd. */
    public String expiry;
    public String comment;
    /** Column activ: 1 in stock, 0 used, 2 deleted. */
    public int active;
    /** Warning sent: 0 none, 1 a week left, 2 a day left. */
    public int notification;
    /** Freezer index, 0 to 2. */
    public int freezer;
    /** 0 none, 1 raw, 2 semi-finished, 3 ready. */
    public int type;

    /**
     * Takes every column but id, which readers fill in once the row exists.
     */
    public FreezerItem(String name, String amount, String unit, String date, String expiry, String comment,
                       int active, int notification, int freezer, int type) {
        this.name = name;
        this.amount = amount;
        this.unit = unit;
        this.date = date;
        this.expiry = expiry;
        this.comment = comment;
        this.active = active;
        this.notification = notification;
        this.freezer = freezer;
        this.type = type;
    }

    /**
     * Compares all eleven fields, the strings with Objects.equals, so two null comments count as
     * equal, and one changed field, such as amount "2" against "5", makes the items differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FreezerItem)) return false;
        FreezerItem other = (FreezerItem) o;
        return id == other.id && active == other.active && notification == other.notification
                && freezer == other.freezer && type == other.type && Objects.equals(name, other.name)
                && Objects.equals(amount, other.amount) && Objects.equals(unit, other.unit)
                && Objects.equals(date, other.date) && Objects.equals(expiry, other.expiry)
                && Objects.equals(comment, other.comment);
    }

    /**
     * Hashes the same eleven fields that equals compares, so items that are equal always hash
     * alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, name, amount, unit, date, expiry, comment, active, notification, freezer, type);
    }
}
