/*
 * Holds a scheme's texts, scrollbar and background colours, alignment and background image
 * settings, and moves them between a data stream, another settings object and defaults. The stream
 * constructor reads exactly the field order that save writes. save always writes the extended
 * format, while reading also accepts the older one without the background image block. copyFrom
 * takes either group from SkinSettings, and applyBackgroundColor keeps the shared skin settings in
 * step.
 */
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
  public Color backgroundColor;
  public Color scrollbarFaceColor;
  public Color scrollbarHighlightColor;
  public Color scrollbar3dLightColor;
  public Color scrollbarDarkShadowColor;
  public Color scrollbarShadowColor;
  public Color scrollbarArrowColor;
  public Color scrollbarTrackColor;
  public byte alignment;

  public ColorScheme()
  { resetDefaults(); }

  public ColorScheme(DataInputStream schemeStream)
  { try
    { enabled=schemeStream.readBoolean();
      header=schemeStream.readUTF();
      footer=schemeStream.readUTF();
      prefix=schemeStream.readUTF();
      suffix=schemeStream.readUTF();
      secret=schemeStream.readUTF();
      hidden=schemeStream.readBoolean();
      // new Color(int) ignores the top byte, so every colour read back is opaque even though save
      // writes getRGB with its alpha.
      backgroundColor=new Color(schemeStream.readInt());
      scrollbarFaceColor=new Color(schemeStream.readInt());
      scrollbarHighlightColor=new Color(schemeStream.readInt());
      scrollbar3dLightColor=new Color(schemeStream.readInt());
      scrollbarDarkShadowColor=new Color(schemeStream.readInt());
      scrollbarShadowColor=new Color(schemeStream.readInt());
      scrollbarArrowColor=new Color(schemeStream.readInt());
      scrollbarTrackColor=new Color(schemeStream.readInt());
      // In the older format this byte is the alignment itself.
      alignment=schemeStream.readByte();
      // -1 marks the extended format
      if(alignment==-1)
      { alignment=schemeStream.readByte();
        // save() writes backgroundImageData.length at this position.
        int imageDataLength=schemeStream.readInt();
        // Exactly imageDataLength bytes are taken, so the UTF name that follows starts in place.
        backgroundImageData=AppServices.fileTools.read(schemeStream,imageDataLength);
        backgroundImageName=schemeStream.readUTF();
        backgroundRepeat=schemeStream.readByte();
        backgroundAttachment=schemeStream.readByte();
        backgroundPosition=schemeStream.readByte();
       }
      else
      { backgroundImageData=new byte[0]; backgroundImageName="";
        // The older format carries no background image and gets the same values as resetDefaults().
        backgroundRepeat=0; backgroundAttachment=0; backgroundPosition=2;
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
    schemeOutput.writeInt(backgroundColor.getRGB());
    schemeOutput.writeInt(scrollbarFaceColor.getRGB());
    schemeOutput.writeInt(scrollbarHighlightColor.getRGB());
    schemeOutput.writeInt(scrollbar3dLightColor.getRGB());
    schemeOutput.writeInt(scrollbarDarkShadowColor.getRGB());
    schemeOutput.writeInt(scrollbarShadowColor.getRGB());
    schemeOutput.writeInt(scrollbarArrowColor.getRGB());
    schemeOutput.writeInt(scrollbarTrackColor.getRGB());
    // A -1 in the alignment slot marks the extended layout, and the real alignment follows it.
    schemeOutput.writeByte(-1);
    schemeOutput.writeByte(alignment);
    // The length goes before the raw bytes so the reader knows how many to take; an empty array
    // writes 0 and nothing else.
    schemeOutput.writeInt(backgroundImageData.length);
    schemeOutput.write(backgroundImageData);
    schemeOutput.writeUTF(backgroundImageName);
    schemeOutput.writeByte(backgroundRepeat);
    schemeOutput.writeByte(backgroundAttachment);
    schemeOutput.writeByte(backgroundPosition);
   }

  /**
   * Sets every field, texts and colours alike, so a failed stream read never leaves a mix of read
   * and earlier values.
   */
  private void resetDefaults()
  { enabled=false;
    header=""; footer=""; prefix=""; suffix="";
    secret=new String(AppState.getSecret());
    hidden=false; backgroundColor=Color.gray;
    scrollbarFaceColor=new Color(0xd2,0xd2,0xd2);
    scrollbarHighlightColor=new Color(0xff,0xff,0xff);
    scrollbar3dLightColor=new Color(0xd2,0xd2,0xd2);
    scrollbarDarkShadowColor=new Color(0x00,0x00,0x00);
    scrollbarShadowColor=new Color(0x82,0x82,0x82);
    scrollbarArrowColor=new Color(0x00,0x00,0x00);
    scrollbarTrackColor=new Color(0xf0,0xf0,0xf0);
    alignment=38; backgroundImageData=new byte[0]; backgroundImageName="";
    backgroundRepeat=0; backgroundAttachment=0; backgroundPosition=2;
   }

  /**
   * texts copies the five strings. colors copies the colours, the alignment, the background image
   * and its layout bytes. The copies keep later changes to the settings from reaching this scheme.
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
    { backgroundColor=new Color(colorSettings.backgroundColor.getRGB());
      scrollbarFaceColor=new Color(colorSettings.scrollbarFaceColor.getRGB());
      scrollbarHighlightColor=new Color(colorSettings.scrollbarHighlightColor.getRGB());
      scrollbar3dLightColor=new Color(colorSettings.scrollbar3dLightColor.getRGB());
      scrollbarDarkShadowColor=new Color(colorSettings.scrollbarDarkShadowColor.getRGB());
      scrollbarShadowColor=new Color(colorSettings.scrollbarShadowColor.getRGB());
      scrollbarArrowColor=new Color(colorSettings.scrollbarArrowColor.getRGB());
      scrollbarTrackColor=new Color(colorSettings.scrollbarTrackColor.getRGB());
      alignment=colorSettings.alignment;
      backgroundImageData=new byte[colorSettings.backgroundImageData.length];
      for(int i=0;i<backgroundImageData.length;i++) backgroundImageData[i]=colorSettings.backgroundImageData[i];
      backgroundImageName=new String(colorSettings.backgroundImageName);
      backgroundRepeat=colorSettings.backgroundRepeat; backgroundAttachment=colorSettings.backgroundAttachment;
      backgroundPosition=colorSettings.backgroundPosition;
     }
   }

  public void applyBackgroundColor(Color color)
  { backgroundColor=color;
    // The same Color object also goes to the shared AppContext.skinSettings, so both stay in step.
    AppContext.skinSettings.setBackgroundColor(color);
   }
}
