package com.cisco.weather;

import com.cisco.rms.SettingsObject;
import com.cisco.util.Debugger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stored city entry. zip and position are stored as bytes; isLoaded is not stored.
 */
public class City extends SettingsObject{
	String zip;		// Zip code or city code
	int position;
	boolean isLoaded = false;
	
	/**
	 * The City class is used to represent a city in the
	 * system. Primarily, it serves to identify a city 
	 * uniquely by the zip code and distinguish it from
	 * other cities by its position in the list.
	 * 
	 * @param zip zip code OR city code
	 * @param position position in the list (0 being zeroth)
	 */
	public City(String zip, int position){
		this.zip = zip;
		this.position = position;
	}
	
	/**
	 * Creates a new instance of the City class from the byte array
	 * that conforms to the City let format.
	 * Byte Array Format:
	 * +----------------------------+
	 * | <String> zip               |
	 * +----------------------------+
	 * | <int> position             |
	 * +----------------------------+
	 * | .. OK to append below here |
	 * +----------------------------+
	 * @param byte_arr byte array that conforms to the City let format
	 */
	public City(byte[] byte_arr){
		super(byte_arr);
	}
	
	public int getPosition(){
		return this.position;
	}
	
	public void setPosition(int position){
		// if valid, set it
		if(position>=0){
			this.position = position;
		}
	}

	public boolean isLoaded(){
		return this.isLoaded;
	}
	
	public void setLoaded(boolean isLoaded){
		this.isLoaded = isLoaded;
	}
	public String getZip(){
		return this.zip;
	}
	
	/**
	 * Gets an identifier for this city, based on its
	 * position in the list.
	 */
	public String getIdentifier(){
		// The identifier follows the position, so it changes when the city moves, e.g. position 2
		// gives "2".
		return Integer.toString(this.position);
	}
	
	/**
	 * Returns this City object represented as a byte array.
	 * Byte Array Format:
	 * +----------------------------+
	 * | <String> zip               |
	 * +----------------------------+
	 * | <int> position             |
	 * +----------------------------+
	 * | .. OK to append below here |
	 * +----------------------------+
	 * @return byte array representing this city
	 */
	public byte[] toByteArray(){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try{
			// Write order must match fromByteArray: writeUTF writes a 2-byte length and then the
			// text, then writeInt writes 4 bytes. "12345" at position 3 takes 2+5+4 = 11 bytes.
			// zip must not be null.
			dos.writeUTF(this.getZip());		// 0...
			dos.writeInt(this.getPosition());	// 1...
		}catch(IOException ioe){
			Debugger.print(Debugger.ERROR,"City> Unable to write to byte array",ioe);
		}finally{
			try{
				dos.close();
			}catch(Exception e){
				Debugger.print(Debugger.ERROR,"City> Unable to close OutputStream",e);
			}
		}
		// If a write fails, the bytes written before the failure are still returned.
		return baos.toByteArray();
	}
	
	/**
	 * Reads a city from a byte array. If the byte array does not conform
	 * to the City let format the error is logged. City Let Format:
	 * Byte Array Format:
	 * +----------------------------+
	 * | <String> zip               |
	 * +----------------------------+
	 * | <int> position             |
	 * +----------------------------+
	 * | .. OK to append below here |
	 * +----------------------------+
	 * @param byte_arr City let byte array.
	 */
	public void fromByteArray(byte[] byte_arr){
		ByteArrayInputStream bais = new ByteArrayInputStream(byte_arr);
		DataInputStream dis = new DataInputStream(bais);

		try{
			// Fields are read in the order they were written. Any trailing bytes are never read,
			// which is what allows fields to be appended.
			this.zip = dis.readUTF();		// 0...
			this.position = dis.readInt();	// 1...
			// isLoaded is not stored, so every restored city starts as not loaded.
			this.isLoaded = false;	// Default false
		}catch(IOException ioe){
			// On short or bad input, fields read before the failure keep their new values and the
			// rest keep the old ones.
			Debugger.print(Debugger.ERROR,"City> Unable to write to byte array",ioe);
		}finally{
			try{
				dis.close();
			}catch(Exception e){
				Debugger.print(Debugger.ERROR,"City> Unable to close OutputStream",e);
			}
		}
	}
}
