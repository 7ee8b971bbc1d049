package com.galtebex.venue.cabinremote.util;

import com.galtebex.venue.cabinremote.R;
import com.galtebex.venue.cabinremote.core.CabinRemote;
import com.galtebex.venue.cabinremote.ui.core.UserPrefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class Convert {

	public final static String sDegree = "\u2103";
	
	/**************************************************************
	 * Convert temperature from Celsius to Fahrenheit and return
	 * Double result.  Rounds result to nearest whole number.
     ***************************************************************/
    public static double celsiusToFahrenheit(Double cTemp)
    {
    	// 1.8f is widened to double, and the long from Math.round comes back as a whole-valued
    	// double. 21 C gives 69.8, returned as 70.0. A null argument throws on unboxing.
    	return Math.round((1.8f * cTemp) + 32);
    }

    /*******************************************************************
     * Convert temperature in Celsius to Fahrenheit returning 
     * Integer String.  If calculation error, returns "--" 
     *******************************************************************/
    public static String sCelsiusToFahrenheit(String cTemp, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
    		// Any parse failure, including null or empty text, leaves "--". The value is already
    		// whole, so the extra round only converts it to int.
    		strTemp = Integer.toString((int)(Math.round(celsiusToFahrenheit(Double.parseDouble(cTemp)))));
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    /**************************************************************
	 * Convert temperature from Fahrenheit to Celsius and return
	 * Double result.  Rounds result to nearest whole number.
     ***************************************************************/
    public static double fahrenheitToCelsius(Double fTemp)
    {
    	// 70 F gives 38 / 1.8 = 21.1, returned as 21.0.
    	return Math.round(((fTemp - 32) / 1.8f));
    	
    }


    
    
    
    /*******************************************************************
     * Convert temperature in Fahrenheit to Celsius returning 
     * Integer String.  If calculation error, returns "--" 
     *******************************************************************/
    public static String sFahrenheitToCelsius(String fTemp, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
    		// Unparsable, null or empty text yields "--".
    		strTemp = Integer.toString((int)(Math.round(fahrenheitToCelsius(Double.parseDouble(fTemp)))));
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    
    
    /*******************************************************************
     * Convert feet to meters, rounded to the nearest whole number.
     * @param double feet - distance in feet
     * @return double - distance in meters
     *******************************************************************/
    public static double feetToMeters(double feet)
    {
    	// 1000 ft gives 304.8, returned as 305.0.
    	return (Math.round(feet * 0.3048));
    }

    /*******************************************************************
     * Convert feet result Double to meters and return String.  If 
     * unsuccessful, returns "--"
     * @param String feet - distance in feet
     * @param @notused decimalPlace - not used at this time
     * @return String - Double distance in meters or "--" on error 
     *******************************************************************/
    public static String sFeetToMeters(String feet, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
        	// Unparsable text yields "--"; otherwise the result is a whole number with no decimal
        	// part.
        	strTemp = Integer.toString((int)(Math.round(feetToMeters(Double.parseDouble(feet)))));    		
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    public static String sFeetToMeters(double feet, int decimalPlace)
    {
    	// Unlike the String overload, this keeps Double formatting: 1000 ft gives "305.0".
    	return Double.toString(feetToMeters(feet));
    }

    public static String sMetersToFeet(String meters, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
        	// 100 m gives 328.084, shown as "328". Unparsable text yields "--".
        	strTemp = Integer.toString((int)(Math.round(metersToFeet(Double.parseDouble(meters)))));    		
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    
    public static double metersToFeet(double meters)
    {
    	return (Math.round(meters * 3.28084));
    }
    
    /*******************************************************************
     * Convert feet to kilometers, rounded to the nearest whole number.
     * @param double feet - distance in feet
     * @return double - distance in kilometers
     *******************************************************************/
    public static double feetToKilometers(double feet)
    {
    	// Rounded to whole kilometres, so anything under about 1640 ft gives 0. 5000 ft is 1.524,
    	// returned as 2.0.
    	return (Math.round(feet * 0.0003048));
    }
    
    /*******************************************************************
     * Convert feet to kilometers and return String.
     * @param double feet - distance in feet
     * @return String - distance in kilometers
     * @subclause Uses feetToKilometers method to perform conversion.
     *******************************************************************/
    public static String sFeetToKilometers(double feet)
    {
    	// Double formatting, so the text always ends in ".0".
    	return Double.toString(feetToKilometers(feet));
    }
    
    /*******************************************************************
     * Convert kilometers to feet, rounded to the nearest whole number.
     * @param double kilometers - distance in kilometers
     * @return double - distance in feet
     *******************************************************************/
    public static double kilometersToFeet(double kilometers)
    {
    	// 1.5 km gives 4921.26, returned as 4921.0.
    	return (Math.round(kilometers * 3280.84));
    }
    
    /*******************************************************************
     * Convert kilometers to feet and return String.
     * @param double kilometers - distance in kilometers
     * @return String - distance in feet
     * @subclause Uses kilometersToFeet method to perform conversion.
     *******************************************************************/
    public static String sKilometersToFeet(double kilometers)
    {
    	return Double.toString(kilometersToFeet(kilometers));
    }
    
    
    /*******************************************************************
     * Converts miles to kilometers and returns as String.  Conversion
     * performed by calling milesToKilometers method.
     * Return "--" if conversion within method fails. 
     *******************************************************************/
    public static String sMilesToKilometers(String miles, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
    		// 100 mi gives 160.934, shown as "161". Unparsable text yields "--".
    		strTemp = Integer.toString((int)(Math.round(milesToKilometers(Double.parseDouble(miles)))));
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    
    /*******************************************************************
     * Converts miles to kilometers using calculation Km = mi * 1.60934
     * and returns double.  Result is rounded to the nearest whole number.
     *******************************************************************/
    public static double milesToKilometers(double miles)
    {
    	return(Math.round(miles * 1.60934));
    }
    
    /*******************************************************************
     * Converts kilometers to miles returned as String
     * If conversion unsuccessful, returns "--" 
     *******************************************************************/
    public static String sKilometersToMiles(String kilometers, int decimalPlace)
    {
    	String strTemp = "--";
    	try
    	{
    		// 100 km gives 62.1371, shown as "62".
    		strTemp = Integer.toString((int)(Math.round(kilometersToMiles(Double.parseDouble(kilometers)))));
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }
    
    /*******************************************************************
     * Converts kilometers to miles returned as double
     *******************************************************************/
    public static double kilometersToMiles(double kilometers)
    {
    	return (Math.round(kilometers * 0.621371));
    }
    
    /*******************************************************************
     * Converts nautical miles to imperial miles (statute miles).
     * If conversion unsuccessful, returns "--"
     *******************************************************************/
    public static String sNauticalToImperial(String n_miles)
    {
    	String strTemp = "--";
    	try
    	{
    		// Uses the factor 1.15 and rounds to whole miles, so 100 gives "115".
    		strTemp = Integer.toString((int)(Math.round(Double.parseDouble(n_miles) * 1.15)));
    	}
    	catch(Exception ex)
    	{
    	}
    	return strTemp;
    }

	
	// Takes String fields for month, day, and year.
    // Imperial - mm/dd/yyyy; Metric - yyyy/mm/dd.
    /*******************************************************************
     * Given user preferred imperial units, value type numeric, 
     * format date mm/dd/yyyy.
     * In the instance where where this method is used, server is 
     * providing data as number values representing month, day of month and
     * year. 
     *******************************************************************/
    public static String dateImperial(String Month, String Day, String Year)
    {
    	// Plain concatenation. Parts are neither padded nor checked, so single digits stay single.
    	return Month + "/" + Day + "/" + Year;
    }

            
    // Metric - yyyy/mm/dd
    /*******************************************************************
     * Given user preferred metric units, value type numeric, 
     * format date as yyyy/mm/dd.
     * In the instance where where this method is used, server is 
     * providing data as number values representing month, day of month and
     * year. 
     *******************************************************************/
    public static String dateMetric(String Month, String Day, String Year)
    {
    	// Plain concatenation with no padding or checks, as in dateImperial.
    	return Year + "/" + Month + "/" + Day;
    }

    
    /*******************************************************************
     * Method to format Temperature to system preference setting
     * @param tempEntry - String represented number in Celsius or Fahrenheit
     * @param strUnit - String value representing Celsius (C) or Fahrenheit (F)
     * @return String value representing temperature in preferred unit of measure
     *******************************************************************/
    public static String formattedTemp(String tempEntry, String strUnit)
    {
    	
        // The preference is read on every call, so a change applies to the next value formatted.
        boolean isMetric = UserPrefs.getPref(UserPrefs._prefType.PREF_UNIT) == UserPrefs._prefValue.PREF_UNIT_METRIC;
        String szTemp = "--";
        String str = tempEntry;
        if(str == null || str.isEmpty())
        {
            return szTemp;
        }
        
        // Unit codes are matched case-sensitively here, unlike speed and distance. Any other code
        // gives "--".
        if ("F".equals(strUnit))
        {
            if(isMetric)
            {
                szTemp = sFahrenheitToCelsius(str, 0);
            }
            else
            {
            	// No conversion is needed, so the text is passed through without being parsed.
            	szTemp = str;
            }

        }
        else if ("C".equals(strUnit))
        {
            if(!isMetric)
            {
                szTemp = sCelsiusToFahrenheit(str, 0);
            }
            else
            {
            	szTemp = str;
            }
        }
        else
        {
            szTemp = "--";
        }

        // The degree sign is added only to an actual value, never to the "--" fallback.
        if(!szTemp.isEmpty() && !szTemp.equals("--"))
        {
            szTemp += " " + (isMetric ? sDegree : "\u2109");
        }
        return szTemp;
    	
    }
    
    /*******************************************************************
     * Converts speed to user preferred units 
     * @param speedEntry 
     *******************************************************************/
    public static String formattedSpeed(String speedEntry, String strUnit, boolean bThres)
    {
        boolean isMetric = UserPrefs.getPref(UserPrefs._prefType.PREF_UNIT) == UserPrefs._prefValue.PREF_UNIT_METRIC;
        String szSpeed = "--";
        String str = speedEntry;

        if(str == null || str.isEmpty())
        {
            return szSpeed;
        }

            try
            {
                // A null unit throws here and is caught below, giving "--". A unit other than MI
                // or KM leaves "--" with no suffix.
                if (strUnit.equalsIgnoreCase("MI")) /* nautical miles */
                {
                    // The value is rounded twice. 10 nautical gives 11.5, shown as 12 mi, and 12
                    // mi gives 19.3, shown as 19 km.
                    str = String.valueOf(sNauticalToImperial(str)); /* convert to imperial miles (statue miles) */
                    if(isMetric)
                    {
                        szSpeed = sMilesToKilometers(str, 0);
                        szSpeed += " " + CabinRemote.getStringRes(R.string.abKPH);
                    }
                    else
                    {
                        szSpeed = str + " " + CabinRemote.getStringRes(R.string.abMPH);
                    }
                }
                else if (strUnit.equalsIgnoreCase("KM")) /* Kilometers */
                {
                    if(!isMetric)
                    {
                    	szSpeed = sKilometersToMiles(str, 0);
                    	szSpeed += " " + CabinRemote.getStringRes(R.string.abMPH);
                    }
                    else
                    {
                    	// Passed through unparsed.
                    	szSpeed = str + " " + CabinRemote.getStringRes(R.string.abKPH);
                    }
                }
            }
            catch (Exception ex)
            {
                // For now if the speed is invalid we use a double dash
            	return "--";
            }
        return szSpeed;
    }
    
    
    /*******************************************************************
     * Converts distance to user preferred units  
     * @param distance
     *******************************************************************/
    public static String formattedDistance(String strDistance, String strUnit)
    {
        boolean isMetric = UserPrefs.getPref(UserPrefs._prefType.PREF_UNIT) == UserPrefs._prefValue.PREF_UNIT_METRIC;
        String szDistance = "--";
        String str = strDistance;

        if(str == null || str.isEmpty())
        {
            return szDistance;
        }
        else 
        {
	        	
	            try
	            {	            	
	            	// Same rules as formattedSpeed: a null unit gives "--" through the catch, and
	            	// an unknown unit leaves "--".
	            	if (strUnit.equalsIgnoreCase("FT")) {	//Feet
	            		if(isMetric)
						{
							szDistance = sFeetToMeters(str, 0);/* convert to meters as user preference is metric  */
							szDistance += " " + CabinRemote.getStringRes(R.string.abMeters);
						}
						else
						{
							szDistance = str + " " + CabinRemote.getStringRes(R.string.abFeet);
						}
	            	}
					else if (strUnit.equalsIgnoreCase("M")) {//Meters
						if(isMetric)/* already in meters as user preference is metric */
						{
							szDistance = str + " " + CabinRemote.getStringRes(R.string.abMeters);	
                        }
						else
						{
							szDistance = sMetersToFeet(str, 0);/* convert to feet as user preference is non-metric */
							szDistance += " " + CabinRemote.getStringRes(R.string.abFeet);
						}
					}
					else if (strUnit.equalsIgnoreCase("MI")) //Nautical Miles
					{	                      	
						// Rounded to whole statute miles before any kilometre conversion, as in
						// formattedSpeed.
						str = String.valueOf(sNauticalToImperial(str)); /* convert to imperial miles (statute miles) */
						if(isMetric)/* convert to Kilometers as user preference is metric */
                        {
							szDistance = sMilesToKilometers(str, 0);
							szDistance += " " + CabinRemote.getStringRes(R.string.abKiloMeters);	
                        }
						else
						{
							szDistance = str + " " + CabinRemote.getStringRes(R.string.abMile);
						}
					}
					else if (strUnit.equalsIgnoreCase("KM"))//Kilometers
					{ 
						if(isMetric)
                        {
							szDistance = str + " " + CabinRemote.getStringRes(R.string.abKiloMeters);
                        }	                        
						else
						{
							szDistance = sKilometersToMiles(str, 0);/* convert to Statute Miles as user preference is non-metric */
							szDistance += " " + CabinRemote.getStringRes(R.string.abMile);
						}
					}
	            }
	            catch (Exception ex)
	            {
	                // For now if the distance is invalid we use a double dash
	            	return "--";
	            }
        }
        return szDistance;
	}
    
    /*******************************************************************
     * Converts date to preferred Unit
     * For now, only support one date format nothing
     * varies depending on preference
     * @return 
     *******************************************************************/
    public static String formattedDate(String Date)
    {    
        String szDate = "--";
        String AppsDate = Date;
        try {
            
            // Input must start with yyyyMMdd digits. Output follows the device locale's short date
            // style. Null or unparsable input gives "--".
            DateFormat sdfSource = new SimpleDateFormat("yyyyMMdd");
            DateFormat sdfDest = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

            java.util.Date AppsDateFormat = sdfSource.parse(AppsDate);
            szDate = sdfDest.format(AppsDateFormat);

        } catch (Exception ex) {
            return szDate;
        }
        return szDate;
    }
    
    /*******************************************************************
     * Converts time to HH:mm
     * Not sure what the format of parameter passed in will be
     * @param time
     * @param isGMT
     * @return 
     *******************************************************************/
    public static String formattedTime(String time, boolean isGMT)
    {    
    	String szTime = "--";
	    try 
	    {
	        if (time == null || time.isEmpty())
	            return szTime;
	        
	        UserPrefs._prefValue timePref = UserPrefs.getPref(UserPrefs._prefType.PREF_TIME);
	        DateFormat DateFormat;
	
	        int len = time.length();
	        
	        // The input length picks the pattern: more than 4 digits is HHmmss, exactly 4 is HHmm,
	        // 3 is Hmm, and 1 or 2 digits are minutes only.
	        DateFormat = len > 4 ? new SimpleDateFormat("HHmmss") : 
	                       len == 3 ? new SimpleDateFormat("Hmm") : 
	                       len <= 2 ? new SimpleDateFormat("mm") : new SimpleDateFormat("HHmm");
	        java.util.Date DateTime = DateFormat.parse(time);
	        if (DateTime != null) 
	        {
	        	String strOutFormat = "HH:mm";
	        	if (isGMT) 
	        	{
	        		DateFormat = new SimpleDateFormat("HHmmss");
	        	}
	            // The 12-hour preference switches to hh:mm with an AM/PM marker.
	            if(timePref == UserPrefs._prefValue.PREF_TIME_12 )
	            {
	            	strOutFormat = "hh:mm a";
	            }
	            // Parsing and formatting both use the default time zone, so the clock value is
	            // never shifted by isGMT. Only the label below is added.
	            DateFormat outputFormat = new SimpleDateFormat(strOutFormat);	            
	            szTime = outputFormat.format(DateTime);
	            
	            if (isGMT) 
	            {
		        	szTime += " " + CabinRemote.getStringRes(R.string.GMT);
		        }
	            
	        }
	    }
	    catch (Exception ex) 
	    {
	        return szTime;
	    }
        return szTime;
	}
    
    
    /*******************************************************************
     * Converts time to HH:mm
     * @param minutes -- not hours:minutes, only minutes
     * @param convert to hours and minutes
     * @return 
     *******************************************************************/
    public static String parseMinutes(String minutes, boolean toHoursMinutes)
    {
       String convTime = "--";
       if (minutes == null || minutes.isEmpty())
    	   return convTime;
       try 
       {
    	 if (toHoursMinutes)
	       {
	  		 // Parse errors thrown inside are caught below and give "--".
	  		 return formatTimeFromMinutes(minutes);
	       } 
    	 else 
    	 {
			 // Hours do not wrap at 24: "135" gives "02:15", "1500" gives "25:00" and "45" gives
			 // "00:45". Non-numeric text gives "--".
			 int min = Integer.parseInt(minutes);
			 
			 String strHrs = (min >= 60) ? Integer.toString(min / 60) : "00";
			 strHrs = (strHrs.length() < 2) ? "0" + strHrs : strHrs;
			 strHrs += ":";
			 int mins = min % 60;
			 convTime = (mins < 10) ? strHrs + "0" + Integer.toString(mins) : strHrs + Integer.toString(mins);
    	}
       }
       catch (Exception ex) 
       {
           return convTime;
       }
          return convTime;
    }
    
	/*******************************************************************
	 * Formats a count of minutes as hours:minutes, with an AM/PM
	 * marker when the 12 hour time preference is set.
	 * 
	 * @param time
	 * @return
	 *******************************************************************/
	private static String formatTimeFromMinutes(String time) 
	{
		 int min = Integer.parseInt(time);
		 
	    String strHrs;
	    String formatted1;
	    UserPrefs._prefValue timePref = UserPrefs.getPref(UserPrefs._prefType.PREF_TIME);
	    boolean is12Time = (timePref == UserPrefs._prefValue.PREF_TIME_12) ? true : false;
	    String strAM_PM = " ";
	
	    if (min >= 60) 
	    {
	    	// In 12-hour mode, hours from 12 up are PM and 13 and above drop by 12. 810 minutes
	    	// gives "01:30 PM" and 720 gives "12:00 PM".
	    	int hour = min / 60;
		    
			if (is12Time)
			{
				if(hour >= 12)
		    	{
		    		strAM_PM += CabinRemote.getStringRes(R.string.PM);    		
		    	}
		    	else
		    	{
		    		strAM_PM += CabinRemote.getStringRes(R.string.AM);
		    	}
				if(hour > 12){
					hour -= 12;
				}
			}
			strHrs = Integer.toString(hour);
			strHrs  = (strHrs.length() < 2) ? "0" + strHrs : strHrs;
		}
	    else
	    {
	    	// Under 60 minutes no AM/PM marker is chosen, so only the lone space is appended, and
	    	// trim removes it.
	    	strHrs = "00";
	    }
	
	    strHrs += ":";
	    int mins = min % 60;
	    formatted1 = (mins < 10) ? strHrs + "0" + Integer.toString(mins) : strHrs + Integer.toString(mins);
	    if(is12Time)
	    {
	    	formatted1 += strAM_PM;
	    }
	    formatted1 = formatted1.trim();
	    
	    return formatted1;
	}
	
    
	/*******************************************************************
	 * Parses Latitude or Longitude strings in format $LatLon supplied
	 * $LatLon - e40:48:8.03
	 * @param Lat_Lon
	 * @return formatted string:  15 degrees 02 minutes 25 seconds North
	 *******************************************************************/
	public static String parseLatLon(String Lat_Lon)
	{
		String strLatLon = "--";
		
		try {
			String latlong[] = {"",""};	
			
			
			// The first character is the hemisphere letter and the rest is
			// degrees:minutes:seconds. "e40:48:8.03" yields "40", "48" and "8.03", with "e" placed
			// last in the output.
			String dec = Lat_Lon.substring(0, 1);
        	
        	latlong[0] = Lat_Lon.substring(1); 
			
			// split takes a regex, hence the quote. Null or empty input, or fewer than three
			// parts, throws and gives "--".
			String lat[] = latlong[0].split(Pattern.quote(":"));
						
			strLatLon = String.format("%s%s %s' %s\" %s", lat[0], "\u00B0",lat[1],lat[2],dec);		

		} catch (Exception e1)
		{
			
			return strLatLon;
		}
			
		return strLatLon;       	        
	}
	
	

	/*******************************************************************
	 * _12HrTo24Hr(String_12HourTime) is meant to convert a 12 Hr time
	 * String to military/24 Hr time; it currently always returns null.
	 * @return
	 *******************************************************************/
	public static String _12HrTo24Hr(String _12HourTime){
		
		return null;
	}
	
	/*******************************************************************
	 * _24HrTo12Hr(String _24HourTime) is meant to convert a 24 Hr military
	 * time String to 12 Hr time; it currently always returns null.
	 * @return
	 *******************************************************************/
	public static String _24HrTo12Hr(String _24HourTime){
		return null;
	}

   
}
