package unnamed;

/**
 * Medien, die die Website selbst braucht, ohne dass eine Seite sie nennt.
 */
public final class MediaFilter
{ /** Hintergrundbild und Hintergrundklang der Website des aktuellen Projekts. */
  public static boolean isSpecialMediaFile(String name)
  { Project project=Settings.currentProject();
    if(project==null || project.skinSettings==null) return(false);
    SkinSettings skin=project.skinSettings;
    return((skin.backgroundImageData.length>0 && name.equals(skin.backgroundImageName))
      || (skin.soundData.length>0 && name.equals(skin.soundFileName)));
   }
}
