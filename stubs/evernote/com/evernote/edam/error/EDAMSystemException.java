// Stand-in for the Evernote API's service error.
package com.evernote.edam.error;

public class EDAMSystemException extends Exception {
}
