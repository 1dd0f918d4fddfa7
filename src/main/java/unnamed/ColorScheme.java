package unnamed;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

final public class ColorScheme extends SchemeBase
{ public boolean enabled;
  public String header;
  public String footer;
  public String prefix;
  public String suffix;
  public String secret;
  public boolean hidden;
  public Color foreground;
  public Color background;
  public Color border;
  public Color highlight;
  public Color text;
  public Color shadow;
  public Color link;
  public Color panelColor;
  public byte fontSize;

  public ColorScheme()
  { resetDefaults(); }

  /**
   * Fields must be read in the same order save() writes them. Any exception resets every field to
   * the defaults and discards partial reads.
   */
  public ColorScheme(DataInputStream schemeStream)
  { try
    { enabled=schemeStream.readBoolean();
      header=schemeStream.readUTF();
      footer=schemeStream.readUTF();
      prefix=schemeStream.readUTF();
      suffix=schemeStream.readUTF();
      secret=schemeStream.readUTF();
      hidden=schemeStream.readBoolean();
      // new Color(int) ignores the alpha byte, so colours always load back opaque.
      foreground=new Color(schemeStream.readInt());
      background=new Color(schemeStream.readInt());
      border=new Color(schemeStream.readInt());
      highlight=new Color(schemeStream.readInt());
      text=new Color(schemeStream.readInt());
      shadow=new Color(schemeStream.readInt());
      link=new Color(schemeStream.readInt());
      panelColor=new Color(schemeStream.readInt());
      // In the older format this byte is the font size itself.
      fontSize=schemeStream.readByte();
      // -1 marks the extended format
      if(fontSize==-1)
      { fontSize=schemeStream.readByte();
        // save() writes extra.length at this position.
        int extraLength=schemeStream.readInt();
        extra=AppServices.fileTools.read(schemeStream,extraLength);
        extraText=schemeStream.readUTF();
        mode=schemeStream.readByte();
        align=schemeStream.readByte();
        level=schemeStream.readByte();
       }
      else
      { extra=new byte[0]; extraText="";
        // The older format carries no extra data and gets the same values as resetDefaults().
        mode=0; align=0; level=2;
       }
     }
    catch(Exception streamException)
    { resetDefaults(); }
   }

  public void save(DataOutput schemeOutput) throws IOException
  { schemeOutput.writeBoolean(enabled);
    schemeOutput.writeUTF(header);
    schemeOutput.writeUTF(footer);
    schemeOutput.writeUTF(prefix);
    schemeOutput.writeUTF(suffix);
    schemeOutput.writeUTF(secret);
    schemeOutput.writeBoolean(hidden);
    schemeOutput.writeInt(foreground.getRGB());
    schemeOutput.writeInt(background.getRGB());
    schemeOutput.writeInt(border.getRGB());
    schemeOutput.writeInt(highlight.getRGB());
    schemeOutput.writeInt(text.getRGB());
    schemeOutput.writeInt(shadow.getRGB());
    schemeOutput.writeInt(link.getRGB());
    schemeOutput.writeInt(panelColor.getRGB());
    // The marker is always written, so anything saved here loads back through the extended branch.
    schemeOutput.writeByte(-1);
    schemeOutput.writeByte(fontSize);
    schemeOutput.writeInt(extra.length);
    schemeOutput.write(extra);
    schemeOutput.writeUTF(extraText);
    schemeOutput.writeByte(mode);
    schemeOutput.writeByte(align);
    schemeOutput.writeByte(level);
   }

  private void resetDefaults()
  { enabled=false;
    header=""; footer=""; prefix=""; suffix="";
    secret=new String(AppState.getSecret());
    hidden=false; foreground=Color.gray;
    background=new Color(0xd2,0xd2,0xd2);
    border=new Color(0xff,0xff,0xff);
    highlight=new Color(0xd2,0xd2,0xd2);
    text=new Color(0x00,0x00,0x00);
    shadow=new Color(0x82,0x82,0x82);
    link=new Color(0x00,0x00,0x00);
    panelColor=new Color(0xf0,0xf0,0xf0);
    fontSize=38; extra=new byte[0]; extraText="";
    mode=0; align=0; level=2;
   }

  /**
   * texts copies the five strings. colors copies the colours plus the font size, extra bytes and
   * layout bytes. The copies keep later changes to the settings from reaching this scheme.
   */
  public void copyFrom(SkinSettings colorSettings, boolean texts, boolean colors)
  { if(texts)
    { header=new String(colorSettings.header);
      footer=new String(colorSettings.footer);
      prefix=new String(colorSettings.prefix);
      suffix=new String(colorSettings.suffix);
      secret=new String(colorSettings.secret);
     }
    if(colors)
    { foreground=new Color(colorSettings.backgroundColor.getRGB());
      background=new Color(colorSettings.scrollbarFaceColor.getRGB());
      border=new Color(colorSettings.scrollbarHighlightColor.getRGB());
      highlight=new Color(colorSettings.scrollbar3dLightColor.getRGB());
      text=new Color(colorSettings.scrollbarDarkShadowColor.getRGB());
      shadow=new Color(colorSettings.scrollbarShadowColor.getRGB());
      link=new Color(colorSettings.scrollbarArrowColor.getRGB());
      panelColor=new Color(colorSettings.scrollbarTrackColor.getRGB());
      fontSize=colorSettings.alignment;
      extra=new byte[colorSettings.backgroundImageData.length];
      for(int i=0;i<extra.length;i++) extra[i]=colorSettings.backgroundImageData[i];
      extraText=new String(colorSettings.backgroundImageName);
      mode=colorSettings.backgroundRepeat; align=colorSettings.backgroundAttachment;
      level=colorSettings.backgroundPosition;
     }
   }

  /**
   * Keeps the same Color instance and passes it on to the shared colour settings.
   */
  public void applyForeground(Color color)
  { foreground=color;
    AppContext.skinSettings.setBackgroundColor(color);
   }
}
