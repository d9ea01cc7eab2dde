package com.jeremyfeinstein.slidingmenu.lib;

/** Stand-in for the sliding menu library: the app only names the type. */
public class SlidingMenu {
}
