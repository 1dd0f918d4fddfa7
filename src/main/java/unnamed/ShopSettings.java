/*
 * Holds the shop configuration as public fields with defaults and moves it to and from a binary
 * stream through write and read. The stream carries no field names or tags, so read must consume
 * values in exactly the order write produces them: two page ids, ten UTF strings, two flags, four
 * tax factors, two colours as ARGB ints, then a counted list of basket colours. read replaces
 * basketColors with a fresh Vector rather than appending to the old one.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * Einstellungen des Shops: Formular- und Antwortseite, Datenbank, Mail, Währung, Steuern und
 * Farben des Warenkorbs.
 */
public final class ShopSettings {

  public int formPageId = -1;
  public int responsePageId = -1;
  public String host = "localhost";
  public String user = "";
  public String password = "";
  public String dbName = "";
  public String message = "";
  public String subject = "";
  public String ownerEmail = "";
  public String currency = "EUR";
  public String thousandsSeparator = ".";
  public String decimalPoint = ",";
  public boolean sendMailToCustomer = true;
  public boolean netPrices;
  public double taxFactor1 = 1.19;
  public double taxFactor2 = 1.07;
  public double taxFactor3 = 1.0;
  public double taxFactor4 = 1.0;
  public Color basketBackground = Color.white;
  public Color basketForeground = Color.black;
  public Vector basketColors = new Vector();

  final void write(DataOutput out) throws IOException {
    out.writeInt(formPageId);
    out.writeInt(responsePageId);
    // This array fixes the order of the ten strings in the stream; read takes them in the same
    // order, so inserting or moving a field here needs the matching change there.
    String[] texts = {host, user, password, dbName, message, subject, ownerEmail, currency, thousandsSeparator, decimalPoint};
    for (int i = 0; i < texts.length; i++) {
      out.writeUTF(texts[i]);
    }
    out.writeBoolean(sendMailToCustomer);
    out.writeBoolean(netPrices);
    out.writeDouble(taxFactor1);
    out.writeDouble(taxFactor2);
    out.writeDouble(taxFactor3);
    out.writeDouble(taxFactor4);
    out.writeInt(basketBackground.getRGB());
    out.writeInt(basketForeground.getRGB());
    // The count goes first so read knows how many ints follow; every element is cast to Color, so
    // a non-Color entry throws ClassCastException partway through the stream.
    out.writeInt(basketColors.size());
    for (int i = 0; i < basketColors.size(); i++) {
      out.writeInt(((Color) basketColors.get(i)).getRGB());
    }
  }

  final void read(DataInput in) throws IOException {
    formPageId = in.readInt();
    responsePageId = in.readInt();
    host = in.readUTF();
    user = in.readUTF();
    password = in.readUTF();
    dbName = in.readUTF();
    message = in.readUTF();
    subject = in.readUTF();
    ownerEmail = in.readUTF();
    currency = in.readUTF();
    thousandsSeparator = in.readUTF();
    decimalPoint = in.readUTF();
    sendMailToCustomer = in.readBoolean();
    netPrices = in.readBoolean();
    taxFactor1 = in.readDouble();
    taxFactor2 = in.readDouble();
    taxFactor3 = in.readDouble();
    taxFactor4 = in.readDouble();
    // Colours are rebuilt with hasAlpha true, so the alpha byte that getRGB wrote survives the
    // round trip.
    basketBackground = new Color(in.readInt(), true);
    basketForeground = new Color(in.readInt(), true);
    basketColors = new Vector();
    for (int n = in.readInt(); n > 0; n--) {
      basketColors.add(new Color(in.readInt(), true));
    }
  }
}
