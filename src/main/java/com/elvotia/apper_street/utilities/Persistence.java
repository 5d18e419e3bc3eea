/*
 * Saves any object as JSON with Gson to a file in the application's private files directory, and
 * reads such a file back into a given class.
 */
package com.elvotia.apper_street.utilities;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EBean;

@EBean
public class Persistence {

    @App
    ApperApp apperApp;

    /**
     * Overwrites the file because append is false. Returns true only when the write completes; an
     * IOException is printed and gives false.
     */
    public boolean JSONToDisk(Object anyObjectSerializable, String fileName) { // json fileName
        boolean result = false;
        String wrapperJSONSerialized = new Gson().toJson(anyObjectSerializable);
        File wrapperJSONFile = new File(apperApp.getFilesDir(), fileName);
        try (FileWriter f = new FileWriter(wrapperJSONFile, false)) {
            f.write(wrapperJSONSerialized);
            f.flush();
            f.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the file is missing, because FileNotFoundException is an IOException.
     * Callers must cast the result to clazz.
     */
    public Object JSONFromDisk(Class clazz, String fileName) { // json fileName
        Object wrapper = null;
        File wrapperJSONFile = new File(apperApp.getFilesDir(), fileName);
        try (BufferedReader reader = new BufferedReader(new FileReader(wrapperJSONFile.getAbsoluteFile()))) {
            wrapper = new Gson().fromJson(reader, clazz);
        }  catch (IOException e) {
            e.printStackTrace();
        }
        return wrapper;
    }


}
