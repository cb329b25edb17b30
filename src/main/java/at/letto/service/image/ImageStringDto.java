package at.letto.service.image;

import java.util.List;

/**
 * Anfrage mit einem Dateinamen und weiteren Texten
 */
public class ImageStringDto extends ImageServiceDto {

    private String filename;
    private List<String> strings;

    public String getFilename() { return filename; }
    public void setFilename(String filename) { this.filename = filename; }
    public List<String> getStrings() { return strings; }
    public void setStrings(List<String> strings) { this.strings = strings; }
}
