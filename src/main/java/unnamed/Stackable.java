package unnamed;

/**
 * Property keys of an Instruction (upper-case names); Displayable holds the lower-case names.
 */
public interface Stackable {

  int KEY_ID = 0;
  int KEY_OWNER = 1;
  int KEY_NAME = 2;
  int X_KEY = 3;
  int Y_KEY = 4;
  int WIDTH_KEY = 5;
  int HEIGHT_KEY = 6;
  int KEY_REFERENCE = 7;
  int KEY_ALT_REFERENCE = 8;
  int KEY_FRAME_DATA = 9;
  int HELPER_KEY = 10;
  int KEY_SCOPE = 11;
  int SORT_KEY = 12;
  int BACKGROUND = 13;
  int FOREGROUND = 14;
  int BORDER = 15;
  int MARGIN_TOP = 16;
  int MARGIN_LEFT = 17;
  int MARGIN_BOTTOM = 18;
  int MARGIN_RIGHT = 19;
  int TEXT = 20;
  int TITLE = 21;
  int LABEL = 22;
  int IMAGE_FILE = 23;
  int ALIGNMENT = 24;
  int BOLD = 25;
  int STATE = 26;
  int SCROLLBARS = 27;
  int CONTENT_WIDTH = 28;
  int CONTENT_HEIGHT = 29;
  int EVENTS = 30;
  /** A button state (kind 15) hands its STATE to its button, which then shows that state. */
  int IN_KEY = STATE;
  int OUT_KEY = STATE;
  int SOURCE_KEY = 33;
  int TARGET_KEY = 34;

  // the same keys under the names other classes use
  int KEY = KEY_ID;
  int PAGE_ID_KEY = KEY_ID;
  int NAME_KEY = KEY_NAME;
}
