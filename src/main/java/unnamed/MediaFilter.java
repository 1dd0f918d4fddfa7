package unnamed;

/**
 * Welche Dateien des Medienordners immer hochgeladen werden.
 */
public final class MediaFilter
{ private static final String[] IMAGES={".gif",".jpg",".jpeg",".png",".bmp",".ico"};

  /**
   * Veröffentlichte Dateien, die keine Bilder sind (Dokumente, Klänge, Flash, Stil- und
   * Skriptdateien): sie werden über Verweise benutzt, die mediaNames() nicht kennt. Bilder gehen
   * nur hoch, wenn das Projekt sie verwendet.
   */
  public static boolean isSpecialMediaFile(String name)
  { if(!AppState.isPublishable(name)) return(false);
    String lower=name.toLowerCase();
    for(int i=0;i<IMAGES.length;i++) if(lower.endsWith(IMAGES[i])) return(false);
    return(true);
   }
}
