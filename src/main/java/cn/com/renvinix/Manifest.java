/*
 * Declares one custom permission name as a string constant.
 */
package cn.com.renvinix;

public final class Manifest {
  public static final class permission {
    public static final String renvinix="getui.permission.GetuiService.cn.com.renvinix";
  }
}
