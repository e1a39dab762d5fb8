/*
 * Holds SQL table definitions for the databases named in DBConstants. Each COLUMN_X is a
 * parenthesized column list, and each CREATE_TABLE_X is written out in full as CREATE_TABLE
 * followed by the table name and that list. Because these are separate literals, a change to a
 * COLUMN_X constant has to be copied into its CREATE_TABLE_X by hand. Extending BaseColumns puts
 * _ID ("_id") in scope, which matches the primary key of every table here.
 */
package com.elvelin.framework.common;

import android.provider.BaseColumns;

public interface SQLConstants extends DBConstants, BaseColumns {
    /**
     * Each list starts with an autoincrementing integer _id, which matches BaseColumns._ID.
     */
    public static final String COLUMN_CONVERSATION = "(_id integer primary key autoincrement,type integer,title text,desc text,icon text,timestamp text,unread integer,timeMillis integer,chatId text) ";
    public static final String COLUMN_GUIDE = "(_id integer primary key autoincrement,step integer,subStep integer,state integer) ";
    public static final String COLUMN_LOG = "(_id integer primary key autoincrement,user_id text,name text,code text,manufacturer text,brand text,model text,createdate text,isdebug text,system_version text,apptype text,text text,cpu text)";
    public static final String COLUMN_LOGINFO = "(_id integer primary key autoincrement,OrganID text,mobile_model text,sreen_size text,imei text,apk_version integer,os_version text,network_type text,service_providers_name text,location text,key text,value text,task_type text,task_id text,logon_time integer,time_zone text,up_OrganID text,brand text,mac_address text,android_id text,simSerialNumber text,page text)";
    /**
     * The status column defaults to 0 when an insert leaves it out.
     */
    public static final String COLUMN_MESSAGE = "(_id integer primary key autoincrement,id text,type integer,title text,content text,imgurl text,link text,action text,state text,timestamp text,flag integer,entity text,receiver text,sender text,format integer,timeMillis integer,gid text,status integer default 0) ";
    /**
     * One list serves all four record_* tables: each row holds a single text value.
     */
    public static final String COLUMN_RECORD = "(_id integer primary key autoincrement,record text) ";
    public static final String COLUMN_SELLER_INFO = "(_id integer primary key autoincrement,OrganID text,name text,avatar text)";
    /**
     * The trailing space lets a table name follow directly. For example, CREATE_TABLE +
     * TABLE_GUIDE + COLUMN_GUIDE gives exactly CREATE_TABLE_GUIDE.
     */
    public static final String CREATE_TABLE = "create table if not exists ";
    /**
     * Because of "if not exists", running this on a database that already has the table does
     * nothing, so edited columns do not reach existing tables.
     */
    public static final String CREATE_TABLE_CONVERSATION = "create table if not exists conversation(_id integer primary key autoincrement,type integer,title text,desc text,icon text,timestamp text,unread integer,timeMillis integer,chatId text) ";
    public static final String CREATE_TABLE_GUIDE = "create table if not exists guide(_id integer primary key autoincrement,step integer,subStep integer,state integer) ";
    public static final String CREATE_TABLE_LOG = "create table if not exists log(_id integer primary key autoincrement,user_id text,name text,code text,manufacturer text,brand text,model text,createdate text,isdebug text,system_version text,apptype text,text text,cpu text)";
    public static final String CREATE_TABLE_LOGINFO = "create table if not exists loginfo(_id integer primary key autoincrement,OrganID text,mobile_model text,sreen_size text,imei text,apk_version integer,os_version text,network_type text,service_providers_name text,location text,key text,value text,task_type text,task_id text,logon_time integer,time_zone text,up_OrganID text,brand text,mac_address text,android_id text,simSerialNumber text,page text)";
    public static final String CREATE_TABLE_MESSAGE = "create table if not exists message(_id integer primary key autoincrement,id text,type integer,title text,content text,imgurl text,link text,action text,state text,timestamp text,flag integer,entity text,receiver text,sender text,format integer,timeMillis integer,gid text,status integer default 0) ";
    /**
     * The four record statements differ only in the table name.
     */
    public static final String CREATE_TABLE_RECORD_ACCOUNT = "create table if not exists record_account(_id integer primary key autoincrement,record text) ";
    public static final String CREATE_TABLE_RECORD_CUSTOMER = "create table if not exists record_customer(_id integer primary key autoincrement,record text) ";
    public static final String CREATE_TABLE_RECORD_ORDER = "create table if not exists record_order(_id integer primary key autoincrement,record text) ";
    public static final String CREATE_TABLE_RECORD_BELVONIA = "create table if not exists record_belvonia(_id integer primary key autoincrement,record text) ";
    public static final String CREATE_TABLE_SELLER_INFO = "create table if not exists seller_info(_id integer primary key autoincrement,OrganID text,name text,avatar text)";
}
