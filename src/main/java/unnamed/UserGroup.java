package unnamed;

import java.util.Vector;

/**
 * Benutzergruppe im Projektbaum: die Seiten unter ihr liegen in einem eigenen Ordner, der mit den
 * Benutzernamen und Passwörtern geschützt wird (usernames und passwords laufen parallel).
 */
public final class UserGroup {

  public String name;
  public Vector usernames = new Vector();
  public Vector passwords = new Vector();

  public UserGroup(String name) {
    this.name = name;
  }

  public final String toString() {
    return name;
  }
}
