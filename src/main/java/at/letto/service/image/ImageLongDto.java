/*
 * Adds one long, such as the millisecond age limit for getimagesolderthan.
 */
package at.letto.service.image;

/**
 * Anfrage mit einem Zahlenwert
 */
public class ImageLongDto extends ImageServiceDto {

    private long value;

    public long getValue() { return value; }
    public void setValue(long value) { this.value = value; }
}
