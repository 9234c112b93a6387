/*
 * Splits a "name.txt:content" string into a file name and a content part, and joins the name to a
 * directory path from native code. Its seven native methods are bound to the library loaded when
 * the class is first initialized.
 */
package com.of.dfp.uuid2.path.localtmp;

public class Util {

    public native String getDirPath();

    public native void initialize(String tag);

    public native String read();

    public native String writerTex(String texf);

    public native String readTex(String texf);

    public native String readFileState();

    public native String writerTexF(String texf, String othert);

    static {
        // Runs once, at class initialization; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("android-filehelp-lib");
    }

    /**
     * Example: "a.txt:hello" gives getDirPath() + "a.txt"; any string that getFileFormData rejects
     * gives "".
     */
    public String getFilePath(String text) {
        String[] textArr = getFileFormData(text);
        String arrFormDataPath = null;
        if (textArr != null && textArr.length != 2) {
            arrFormDataPath = null;
        } else if (textArr != null && textArr[0].contains(".txt")) {
            arrFormDataPath = textArr[0];
        }
        if (arrFormDataPath == null) {
            arrFormDataPath = "";
        } else {
            arrFormDataPath = getDirPath() + arrFormDataPath;
        }
        return arrFormDataPath;
    }

    public String getFileContent(String path) {
        String[] pathArr = getFileFormData(path);
        String fileContent = null;
        if (pathArr != null && pathArr.length != 2) {
            fileContent = null;
        } else if (pathArr != null && pathArr[1].contains(".txt")) {
            fileContent = pathArr[1];
        }
        if (fileContent == null) {
            fileContent = "";
        }
        return fileContent;
    }

    /**
     * Accepts a string only when the first ".txt" is followed at once by the first ':' in the
     * string; a null str throws NullPointerException.
     */
    private String[] getFileFormData(String str) {
        if (!str.contains(".txt")) {
            return null;
        }
        int iconIndex = str.indexOf(".txt");
        if (iconIndex == -1) {
            return null;
        }
        // The += also moves iconIndex past ".txt", so both variables hold the index just after it;
        // for "a.txt:x" that is 5.
        int iconLastIndex = iconIndex += 4;
        // ".txt" may end the string, leaving no room for ':'
        if (iconLastIndex >= str.length() || str.charAt(iconLastIndex) != ':') {
            return null;
        }
        int iconIndexTemp = str.indexOf(":");
        // Rejects a colon that appears earlier in the string, as in "x:a.txt:y".
        if (iconIndexTemp != iconIndex) {
            return null;
        }
        // A limit of 2 keeps any later colons inside the content and keeps an empty content, so
        // "a.txt:" splits into "a.txt" and "".
        return str.split(":", 2);
    }

}
