/*
 * Reads phone entries from the contacts provider into a set of PhoneNumber beans, each holding a
 * name, a number and a sort key. Only numbers that pass isPhoneNumber after spaces are removed are
 * kept. isPhoneNumber can also be called on its own. If the query throws or yields no cursor, the
 * method returns an empty set instead of failing.
 */
package com.torlaria.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.torlaria.android.bean.PhoneNumber;
import com.torlaria.android.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 手机联系人操作工具类。
 * 
 */
public class ContactUtils {

	public static Set<PhoneNumber> getContactList(Context context){
		Set<PhoneNumber> contacts = new HashSet<PhoneNumber>();
		
		// 要查询的列
		String[] projection = {
				Phone.DISPLAY_NAME,
				Phone.NUMBER,
				Phone.SORT_KEY_PRIMARY
		};
        // 得到ContentResolver对象
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        // A SecurityException, for example when contacts permission is missing, or an
        // IllegalArgumentException is logged and leaves cursor null, so the null check below
        // returns the empty set.
        try {
        	// 得到连系人cursor
            cursor = cr.query(
            		Phone.CONTENT_URI,                  
            		projection,                        
            		null,                               
            		null,                               
                    null);   
        } catch (SecurityException|IllegalArgumentException e) {
        	e.printStackTrace();
        	Logger.e("ContactUtils", e.getMessage());
		}
        if(cursor == null){
        	return contacts;
        }
        
        while (cursor.moveToNext()) {
        	int nameIndex =  cursor.getColumnIndex(projection[0]);
        	int phoneIndex =  cursor.getColumnIndex(projection[1]);
        	int keyIndex = cursor.getColumnIndex(projection[2]);
        	
        	String contactName = cursor.getString(nameIndex); 					//取得联系人名字
            String contactPhone = cursor.getString(phoneIndex);					//取得电话号码
            String alphabetic =  cursor.getString(keyIndex); 					//取得联系人名字拼音
            
            if(TextUtils.isEmpty(contactPhone)){
            	continue;
            }
            // 去除可能存在的空格
            contactPhone = contactPhone.replace(" ", "").trim();
            // 验证电话号码是否合法。
            if(!isPhoneNumber(contactPhone)){
            	continue;
            }

            // 添加到集合
            PhoneNumber phoneNum = new PhoneNumber();
            phoneNum.setNumber(contactPhone);
            phoneNum.setName(contactName);
            phoneNum.setAlphabetic(alphabetic);
            
            contacts.add(phoneNum);
        }
		cursor.close();

		return contacts;
	}
	public static boolean isPhoneNumber(String telephone){
        // Accepts an optional prefix of +86, 86, 086 or 0086, then an 11-digit number starting
        // with 13x, 15x other than 154, 171, 173, 176, 177, 178, 18x, or 170 followed by a digit
        // other than 3, 4 or 6. For example, +8613812345678 matches, while 14712345678 fails
        // because 14 is not listed.
        Pattern p = Pattern.compile("(^((\\+?|00?)86)?((13\\d|15[^4,\\D]|17[13678]|18\\d)\\d{8}|170[^346,\\D]\\d{7}))$");
        return p.matcher(telephone).matches();
	}
}
