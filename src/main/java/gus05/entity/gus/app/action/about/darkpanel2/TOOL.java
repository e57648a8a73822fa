package gus05.entity.gus.app.action.about.darkpanel2;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Small helpers of the about panel.
 */
class TOOL
{
	public static final SimpleDateFormat yyyyMMdd = new SimpleDateFormat( "yyyyMMdd" );

	/**
	 * Milliseconds in 24 hours. daysFrom divides by it and truncates toward zero, so a date 36
	 * hours ago gives 1, 12 hours ahead gives 0 and 36 hours ahead gives -1.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final Random random = new Random();

	/**
	 * Whole days from the date to now.
	 */
	public static long daysFrom( Date date )
	{ return ( System.currentTimeMillis() - date.getTime() ) / DAY; }

	/**
	 * Each channel is drawn from 0 to 199, so a colour never reaches white.
	 */
	public static Color randomColor()
	{ return new Color( random.nextInt( 200 ) , random.nextInt( 200 ) , random.nextInt( 200 ) ); }

	public static String gus05_copyright()
	{ return "Copyright (c) 2006-" + Calendar.getInstance().get( Calendar.YEAR ) + " gus05, all rights reserved"; }
}
