package at.letto.service.image;

import java.util.List;

/**
 * Anfrage oder Antwort mit einer Liste von Texten, meist Dateinamen
 */
public class ImageStringVectorDto extends ImageServiceDto {

    private List<String> strings;

    public ImageStringVectorDto() { }

    public ImageStringVectorDto(List<String> strings) { this.strings = strings; }

    public List<String> getStrings() { return strings; }
    public void setStrings(List<String> strings) { this.strings = strings; }
}
