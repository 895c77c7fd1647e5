/*
 * Copies two files bundled in the app's assets into a GuushToli folder under external storage, at
 * most once each, and returns their paths. The constructor reads the package version name first.
 * The database copy uses that name as a file-name prefix, so each app version gets its own
 * database file, while diction.dat is shared across versions.
 */
package com.seldelin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReadFileUtil {
	/**
	 * Used to open the bundled assets during each copy.
	 */
	private Context context;
	/**
	 * Package version name, or null when the lookup fails; string concatenation then writes it as
	 * the text null, so version 1.2 gives 1.2guush.db and a failed lookup gives nullguush.db.
	 */
	private String dbName;

	public ReadFileUtil(Context context)
	{
		this.context =context;
		dbName=getAppInfo(context);
	}
	
	/**
	 * Any failure in the package lookup is swallowed and leaves the result null.
	 */
	private String getAppInfo(Context context)
	{
		String versionName = null;

		try
		{
			String pkName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		}
		catch (Exception e)
		{
		}
		return versionName;
	}

	/**
	 * An existing diction.dat is returned as it is, without being compared with the asset.
	 */
	public String copyDt2SD() throws IOException {
	        //得到当前外部存储设备的目录( /SDCARD )
            File f  = Environment.getExternalStorageDirectory();
	        String rootDir = f.getAbsolutePath() + "/GuushToli";
	        File dir = new File(rootDir);
	        if (!dir.exists()) {
	       	 dir.mkdirs();
	        }
            File file = new File(rootDir+"/diction.dat");
            if (!file.exists()) {
                // A failed copy is deleted, so that the next call copies again.
                try (OutputStream  myOutput = new FileOutputStream(rootDir+"/diction.dat");
                InputStream myInput = context.getAssets().open("diction.dat")) {
                byte[] buffer = new byte[1024];
                int length =myInput.read(buffer);
                // read returns -1 at the end of the stream, which ends the loop; each pass moves
                // up to 1024 bytes.
                while(  length > 0)
                {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }

                myOutput.flush();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
                return rootDir+"/diction.dat";
            }
            else
        {
            return rootDir+"/diction.dat";
        }

	}
	/**
	 * Same steps as copyDt2SD, but the target name carries the version prefix, so a new app
	 * version copies a fresh guush.db beside the older ones.
	 */
	public String copyDb2SD() throws IOException {
	        //得到当前外部存储设备的目录( /SDCARD )
	        File f  = Environment.getExternalStorageDirectory();
	        String rootDir = f.getAbsolutePath() + "/GuushToli";
	        File dir = new File(rootDir);
	        if (!dir.exists()) {
	        	
	        	dir.mkdirs();
	        }
		        File file = new File(rootDir+"/"+dbName+"guush.db");
		        if (!file.exists()) {
		            // A failed copy is deleted, so that the next call copies again.
		            try (OutputStream  myOutput = new FileOutputStream(rootDir+"/"+dbName+"guush.db");
		            InputStream myInput = context.getAssets().open("guush.db")) {
					byte[] buffer = new byte[1024];
					int length =myInput.read(buffer);
					while(  length > 0)
					{
					    myOutput.write(buffer, 0, length);
					    length = myInput.read(buffer);
					}
					
					myOutput.flush();
		            } catch (IOException e) {
		                file.delete();
		                throw e;
		            }
		            return rootDir+"/"+dbName+"guush.db";
			    }
			    else
		   {  
			   return rootDir+"/"+dbName+"guush.db";
		   }
	        	
	   
	}
		
}
