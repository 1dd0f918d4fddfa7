package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;

/**
 * Dies ist eine Schnittstelle zum Speichern von Bildern.
 * 
 */
public interface ImageSaver {

    /**
     * Speicher-Funktion.
     * 
     * @param image
     *            BufferedImage
     * @param file
     *            Datei
     */
    void save(final BufferedImage image, final File file);

    /**
     * Gibt an, ob die Objekt-Instanz für ihren Gebrauch bereit ist.
     * 
     * @return boolean
     */
    boolean isReady();

}
