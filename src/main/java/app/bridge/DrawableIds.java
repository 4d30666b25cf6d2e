/*
 * Ten int constants sharing the high half 0x7f0b, each inlined into callers at compile time;
 * values rise with the names but skip 0x7f0b0002, 0x7f0b000a and 0x7f0b000b.
 */
package app.bridge;

public final class DrawableIds {
  public static final int back = 0x7f0b0000;
  public static final int check_box_checked_green = 0x7f0b0001;
  public static final int ic_launcher = 0x7f0b0003;
  public static final int ic_launcher_round = 0x7f0b0004;
  public static final int location_blue = 0x7f0b0005;
  public static final int location_gps_black = 0x7f0b0006;
  public static final int location_gps_green = 0x7f0b0007;
  public static final int location_on_map = 0x7f0b0008;
  public static final int location_red = 0x7f0b0009;
  public static final int search = 0x7f0b000c;
}
