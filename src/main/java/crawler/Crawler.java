/*
 * Splits a dated news CSV into one file per provider, then appends each of those files onto a
 * cumulative CSV for that provider. main records the run's date in the shared static field first,
 * because both splitProviders and mergeProviders build their file names from it. The split must
 * finish before the merges, since each merge reads a file the split wrote. A row goes to a
 * provider's file when its lower-cased Source cell contains that provider's key, so one row can
 * reach several files.
 */
package crawler;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.supercsv.cellprocessor.ift.CellProcessor;
import org.supercsv.io.CsvMapReader;
import org.supercsv.io.CsvMapWriter;
import org.supercsv.prefs.CsvPreference;

public class Crawler {
	
	/**
	 * Lower-case keys matched as substrings of the lower-cased Source cell, and also used in the
	 * split file names; because matching is by substring, a source of "cnnmoney" also matches the
	 * key "money", so that row is written to both files.
	 */
	static final String[] providers = 
	{
	"cnnmoney",                                               
	"associated press",                                      
	"the atlantic",                                           
	"accesswire",                                              
	"bloomberg",                                               
	"bankrate",                                               
	"benzinga",                                              
	"business insider",                                      
	"business wire",                                       
	"capital cube",                                            
	"cbs moneywatch",                                        
	"cnbc",                                                    
	"cnw group",                                             
	"consumer reports",                                     
	"credit.com",                                             
	"creditcards.com",                                      
	"dailyfx",                                                
	"dailyworth",                                             
	"engadget",                                             
	"entrepreneur",                                          
	"etf trends",                                            
	"etfguide",                                             
	"forbes",                                                 
	"fortune",                                               
	"fox business",                                         
	"the fiscal times",                                      
	"globenewswire",                                       
	"gurufocus.com",                                        
	"investor's business daily",                            
	"market realist",                                      
	"marketwired",                                          
	"money",                                                  
	"money talks news",                                  
	"mrtopstep.com",                                       
	"optionmonster",                                      
	"pr newswire",                                            
	"reuters"                                               

	};                        

	// The run's date, set once in main so the split and the merges name the same files.
	private static Date date;

	public static void main(String[] args) throws FileNotFoundException, IOException {
		// Assigned before any split or merge runs because both read this field to build file
		// names.
		date = new Date();
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
	    // Split and merge use the date taken here, even when a run crosses midnight.
	    splitProviders("News-"+ft.format(date)+".csv");
	    
	    // The first argument must equal a key in providers so the split file name matches; the
	    // second names the cumulative file, e.g. "associated press" appends to AP.csv under the
	    // data directory. An IOException from any merge propagates out of main and stops the
	    // merges after it.
	    mergeProviders("cnnmoney",                                                "CNNMoney"); 
	    mergeProviders("associated press",                                        "AP"); 
	    mergeProviders("the atlantic",                                            "The Atlantic"); 
	    mergeProviders("accesswire",                                              "Accesswire"); 
	    mergeProviders("bloomberg",                                               "Bloomberg"); 
	    mergeProviders("bankrate",                                                "BankRate"); 
	    mergeProviders("benzinga",                                                "Bezinga"); 
	    mergeProviders("business insider",                                        "Business Insider"); 
	    mergeProviders("business wire",                                           "BusinessWire"); 
	    mergeProviders("capital cube",                                            "Capital Cube"); 
	    mergeProviders("cbs moneywatch",                                          "CBS MoneyWatch"); 
	    mergeProviders("cnbc",                                                    "CNBC"); 
	    mergeProviders("cnw group",                                               "CNW Group"); 
	    mergeProviders("consumer reports",                                        "Consumer Reports"); 
	    mergeProviders("credit.com",                                              "Credit"); 
	    mergeProviders("creditcards.com",                                         "Creditcards"); 
	    mergeProviders("dailyfx",                                                 "DailyFX"); 
	    mergeProviders("dailyworth",                                              "Daily Worth"); 
	    mergeProviders("engadget",                                                "Engadget"); 
	    mergeProviders("entrepreneur",                                            "Entrepreneur"); 
	    mergeProviders("etf trends",                                              "ETF Trends"); 
	    mergeProviders("etfguide",                                                "ETF Guide"); 
	    mergeProviders("forbes",                                                  "Forbes"); 
	    mergeProviders("fortune",                                                 "Fortune"); 
	    mergeProviders("fox business",                                            "FoxBusiness"); 
	    mergeProviders("the fiscal times",                                        "Fiscal"); 
	    mergeProviders("globenewswire",                                           "GlobeNewsWire"); 
	    mergeProviders("gurufocus.com",                                           "GuruFocus"); 
	    mergeProviders("investor's business daily",                               "Investor's Business Daily"); 
	    mergeProviders("market realist",                                          "Market Realist"); 
	    mergeProviders("marketwired",                                             "Marketwired"); 
	    mergeProviders("money",                                                   "Money"); 
	    mergeProviders("money talks news",                                        "MoneyTalks"); 
	    mergeProviders("mrtopstep.com",                                           "MrTopStep"); 
	    mergeProviders("optionmonster",                                           "OptionMonster"); 
	    mergeProviders("pr newswire",                                             "PRNewsWire"); 
	    mergeProviders("reuters",                                                 "Reuters"); 
	}

	private static void removeDuplications(String filename, String filename2) throws IOException {
	}

	// Appends today's per-provider file to the provider's cumulative data file.
	private static void mergeProviders(String provider, String name) throws IOException {
        // Same pattern as in main and splitProviders, so the name built here matches the split
        // file written for the same date.
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
        
        // Opened in append mode, so each run adds its rows after the data from earlier runs.
        // Both are closed even when the split file is missing or a read or write throws.
        try (CsvMapWriter writer = new CsvMapWriter(new FileWriter("C:\\data\\"+name+".csv", true), CsvPreference.STANDARD_PREFERENCE);
		CsvMapReader mapReader = new CsvMapReader(new FileReader("C:\\parse\\"+provider+"-"+ft.format(date)+".csv"), CsvPreference.STANDARD_PREFERENCE)) {
		// Passing true makes the first line be read as column names, so the header that
		// splitProviders wrote is consumed here and not copied; the cumulative file therefore
		// receives only data rows.
		String[] header = mapReader.getHeader(true);
		// Every entry is null, which Super CSV treats as passing the cell through unchanged, so
		// rows are copied as read.
		CellProcessor[] processors = new CellProcessor[header.length];
		Map<String, Object> map;
		// read returns null at end of file, ending the copy.
		while ((map = mapReader.read(header, processors)) != null) {
				writer.write(map, header, processors);
        }
		}
		
	}

	// Writes one file per provider containing the rows whose source mentions that provider.
	private static void splitProviders(String filename) throws IOException {
        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
        
        // Declared outside the loop so the finally block can close whichever reader was opened
        // last.
        CsvMapReader mapReader = null;
        
        try {
        	// Each provider makes its own full pass over the input file, so with the 37 keys the
        	// input is parsed 37 times.
        	for (String provider: providers) {
        		// Opened without append, so a second run on the same day overwrites the split file
        		// instead of doubling it. It is created before the input is opened, so a missing
        		// input still leaves an empty split file behind when the exception ends the loop.
        		try (CsvMapWriter writer = new CsvMapWriter(new FileWriter("C:\\parse\\"+provider+"-"+ft.format(date)+".csv"), CsvPreference.STANDARD_PREFERENCE)) {
        			
        			int count = 0;
        			final String CSV_FILENAME = "c:\\lol\\"+filename;
        			// Closes the previous provider's reader before reopening the input from its
        			// first line.
        			if (mapReader != null) {
        				mapReader.close();
        			}
        			mapReader = new CsvMapReader(new FileReader(CSV_FILENAME), CsvPreference.STANDARD_PREFERENCE);
        			// The header is reread on each pass because every new reader starts at the top
        			// of the file.
        			final String[] header = mapReader.getHeader(true);
		        	final CellProcessor[] processors = new CellProcessor[header.length];
		        	Map<String, Object> map;
		        	// Each split file begins with the header so that mergeProviders can consume it
		        	// with getHeader(true).
		        	writer.writeHeader(header);
		        	while ((map = mapReader.read(header, processors)) != null) {
		        		// A null here covers both an empty Source cell and an input with no column
		        		// named "Source"; in the latter case every split file holds only the
		        		// header.
		        		Object sourceValue = map.get("Source");
		        		if (sourceValue == null) {
		        			continue;
		        		}
		        		String source = sourceValue.toString();
		        		// Only the source is lower-cased, which works because every key is already
		        		// lower case; e.g. "Reuters via Yahoo" becomes "reuters via yahoo" and
		        		// matches "reuters".
		        		if(source.toLowerCase().contains(provider)){
		        			writer.write(map, header, processors);
		        			count++;
		        		}
		           }
		        	// Prints the date, the provider key and how many rows were written for it.
		        	System.out.println("Date: "+ft.format(date));
		        	System.out.println(provider);
		    		System.out.println(count);
	            }
            }
	              
        } finally {
	        // Runs even when a pass throws, so the last reader opened is closed on every exit.
	        if (mapReader != null) {
	               mapReader.close();
	        }        
        }
	}
}
