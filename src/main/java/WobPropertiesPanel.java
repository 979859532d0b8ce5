import java.awt.Image;
import java.awt.Rectangle;

/**
 * Every WobProperties can provide an own panel for the Properties Dialog.
 * This abstract class provides a link to the wob help with the method {@link #showHelp}.
 */
public abstract class WobPropertiesPanel extends PropertiesPanel {

  WobModel wobModel;

  public WobModel getWobModel()
  {
    return wobModel;
  }//getWobModel

  public WobPropertiesPanel(WobModel wm)
  {
    wobModel=wm;
  }//WobPropertiesPanel

  public WobPropertiesPanel()
  {
  }//WobPropertiesPanel

  public void showHelp()
  {
    WobHandler.showModalWobHelp(
      wobModel.getID(),
      propertiesDialog);
  }//showHelp

  public boolean validateInput() {
    return true;
  }

  /**
   * Should be overridden to provide a descriptive name for a tab
   * in the Properties Dialog.
   */
  public String getTabName() {
    return decodeString("");
  }//getTabName

  /**
   * Provides a screen shot of the wob's operator area, or null
   * if the wob is no graphical operator.
   */
  public Image getScreenShot(Rectangle bounds) {
    if(wobModel.isGfxOperator()) {
      return wobModel.getProject().getWobExplorer().getModelView().getOverview()
        .getCanvas().renderImage(wobModel.getOperatorAreaModel(),bounds);
    }
    return null;
  }//getScreenShot


  // XOR with a key that cycles through five values by position.
  private static String decodeString(String encoded)
  {
    int index = 0;
    int keyIndex = 0;
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    while (index<length)
    {
      int key;
      if (keyIndex == 0)
      {
        key = 59;
      }
      else
      {
        if (keyIndex == 1)
        {
          key = 95;
        }
        else
        {
          if (keyIndex == 2)
          {
            key = 94;
          }
          else
          {
            if (keyIndex == 3)
            {
              key = 68;
            }
            else
            {
              key = 67;
            }
          }
        }
      }
      chars[index] = (char)(chars[index]^key);
      index++;
      keyIndex++;
      if (keyIndex > 4)
      {
        keyIndex = 0;
      }
    }
    return new String(chars);
  }
}//class WobPropertiesPanel
