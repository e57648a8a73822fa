package gus05.entity.gus.app.action.about.darkpanel2;

import gus05.framework.resources.StringProvider;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

class AboutPanel extends JPanel
{
	/**
	 * Shared empty border of 8 pixels on every side, applied to the panel at the end of the
	 * constructor.
	 */
	public static Border b_empty8888 = BorderFactory.createEmptyBorder( 8,8,8,8 );

	//--------------------------------------------------------------

	private Color current_foreground = Color.black;
	/**
	 * Raw map of application properties, read only through prop(key, default).
	 */
	private Map prop;
	private StringProvider sp;

	private String ling( String key )
	{
		return sp.getString( key );
	}

	public AboutPanel( Map prop, StringProvider sp , Icon topIcon , Icon bottomIcon , String managerId , JLabel websiteLabel , JLabel emailLabel )
	throws Exception
	{
		super( new GridBagLayout() );

		this.prop = prop;
		this.sp = sp;

		String appName = prop( "app.name" , "?" );
		String appTitle = prop( "app.title" , "?" );
		String appVersion = prop( "app.version" , "?" );
		String appBuild = prop( "app.build" , "?" );
		String appId = prop( "app.gus05id" , "?" );
		String firstBuild = prop( "app.firstbuild" , "?" );
		String authorName = prop( "app.author.name" , "?" );
		String authorEmail = prop( "app.author.email" , "" );
		String authorWebsite = prop( "app.author.website" , "" );

		// Both dates go through age(), so firstbuild and build must be yyyyMMdd strings. A parse
		// failure escapes the constructor as an exception, while "?" gives -1.
		String ageText = age_str( firstBuild );
		long appAge = age( appBuild );

		// This must be set before the labels below are made, since the helpers read it when they
		// create each label.
		current_foreground = TOOL.randomColor();

		JLabel appTitleLabel = labelBold( 18 , appTitle );
		JLabel appVersionLabel = labelBold( 15 , "version "+appVersion+" build "+appBuild );
		JLabel authorNameLabel = label( 12 , ling( "ABOUT_applicationcreatedby" )+" "+authorName );
		// The email and website labels are created by the caller and restyled in place here, so
		// the caller keeps its own references to them.
		label( 12 , authorEmail , emailLabel );
		JLabel topIconLabel = new JLabel( topIcon );
		JLabel bottomIconLabel = new JLabel( bottomIcon );
		JLabel appNameLabel = label( 9 , "app name: "+appName );
		JLabel appIdLabel = label( 9 , "app ID: "+appId );
		JLabel managerIdLabel = label( 9 , "manager ID: "+managerId );
		JLabel ageLabel = label( 9 , "app age: "+ageText+" ("+appAge+")" );
		current_foreground = Color.lightGray;
		JLabel copyrightLabel = label( 9 , TOOL.gus05_copyright() );
		label( 9 , authorWebsite , websiteLabel );

		// Row order on screen follows the order of these add calls, because each nextConstraints
		// call takes the next gridy.
		add( new JLabel( " " ) , nextConstraints() );
		add( appTitleLabel , nextConstraints() );
		add( appVersionLabel , nextConstraints() );
		add( new JLabel( " " ) , nextConstraints() );
		add( bottomIconLabel , nextConstraints() );
		add( new JLabel( " " ) , nextConstraints() );
		add( authorNameLabel , nextConstraints() );
		add( emailLabel , nextConstraints() );
		add( new JLabel( " " ) , nextConstraints() );
		add( new JLabel( " " ) , nextConstraints() );
		add( appNameLabel , nextConstraints() );
		add( managerIdLabel , nextConstraints() );
		add( appIdLabel , nextConstraints() );
		add( ageLabel , nextConstraints() );
		add( new JLabel( " " ) , nextConstraints() );
		add( label( 9 , " " ) , nextConstraints() );
		add( topIconLabel , nextConstraints() );
		add( label( 9 , " " ) , nextConstraints() );
		add( copyrightLabel , nextConstraints() );
		add( websiteLabel , nextConstraints() );
		add( label( 9 , " " ) , nextConstraints() );

		setOpaque( true );
		setBorder( b_empty8888 );
		setBackground( Color.white );
	}

	//--------------------------------------------------------------

	private String prop( String key , String defaultValue )
	{
		// This tests with containsKey rather than for null, so a key mapped to null returns null
		// instead of the default.
		if ( prop.containsKey( key ) )
		{ return (String) prop.get( key ); }

		return defaultValue;
	}

	private String age_str( String date )
	throws Exception
	{
		long l = age( date );

		// Only counts above 1 get "days". For example 5 gives "5 days", 1 gives "1 day", and the
		// "?" case gives "-1 day".
		return ( l > 1 ) ? l+" days" : l+" day";
	}

	private long age( String date )
	throws Exception
	{
		// "?" is the default that prop() returns for a missing date. It yields -1 here instead of
		// a parse error.
		if ( date.equals( "?" ) )
		{ return -1; }

		return TOOL.daysFrom( TOOL.yyyyMMdd.parse( date ) );
	}

	//--------------------------------------------------------------

	private JLabel label( int size , String text )
	{
		JLabel label = new JLabel( text );
		label.setFont( new Font( "dialog" , Font.PLAIN , size ) );
		label.setForeground( current_foreground );
		return label;
	}

	private JLabel label( int size , String text , JLabel label )
	{
		label.setText( text );
		label.setFont( new Font( "dialog" , Font.PLAIN , size ) );
		label.setForeground( current_foreground );
		return label;
	}

	private JLabel labelBold( int size , String text )
	{
		JLabel label = new JLabel( text );
		label.setFont( new Font( "dialog" , Font.BOLD , size ) );
		label.setForeground( current_foreground );
		return label;
	}

	/**
	 * Holds the next free row. It starts at 0 and rises by one on each nextConstraints call, so
	 * the first add lands in row 0.
	 */
	int n = 0;
	private GridBagConstraints nextConstraints(){ return createConstraints( 1 , n++ ); }

	/**
	 * Zero weights keep each component at its preferred size, centred in its cell.
	 */
	private GridBagConstraints createConstraints( int gridx , int gridy )
	{
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.weightx = 0;
		constraints.weighty = 0;
		return constraints;
	}

}
