/*
 * Performs blocking HTTP calls and turns JSON bodies into Jackson's plain maps and lists. The
 * three GET helpers read the body when the status is 200 and either parse it or, in getJSON,
 * return it raw; postData and putData go through OperaingData, postData1 and putData1 through
 * OperaingData1, which form-encode a PostParameter list into the body before parsing. Null comes
 * back for a non-200 status, and from the parsing helpers also for a blank or null body; the GET
 * helpers let I/O and parse errors escape, while the two Operaing methods catch them and return
 * null. Run them off the UI thread.
 */
package app.tool;

import app.bean.PostParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class getJsonObject2 
{
		/**
		 * 获取一条记录
		 * @param Url
		 * @return
		 */
	    public static Map<String, Object>  getJSONData(String  Url)throws Exception
	    {
	    	// Stays null unless the status is 200 and the trimmed body is neither empty nor the
	    	// word null; callers must check.
	    	Map<String, Object> map=null;
	    	try
	    	{
			      URL url = new URL(Url);
			      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			      conn.setConnectTimeout(20000);
			      conn.setRequestMethod("GET");
			      // Any other status, such as 404 or 500, returns null without reading the body.
			      if (conn.getResponseCode() == 200)
			      {
			        InputStream inStream = conn.getInputStream();
			        String StrData= StreamTool.read(inStream);
			        inStream.close();
			        if(StrData.trim().equals("")||StrData.trim().equals("null"))
			        {
			        	
			        }
			        else
			        {
			        	ObjectMapper objmapper=new ObjectMapper();
			        	// Jackson builds nested maps and lists; a body that is a JSON array throws
			        	// here, and since only InterruptedException is caught, the error reaches
			        	// the caller.
			        	map=objmapper.readValue(StrData ,Map.class);
			        }
			      }
	    	}
	    	catch(InterruptedException e)
	    	{
	    		map=null;
	    	}
	      return map;
	    }
	    
	    /**
	     * 获取多条记录
	     * @param Url
	     * @return
	     * @throws Exception
	     */
	    public static List<Map<String, Object>>  getJSONDataList(String  Url)throws Exception
	    {
	    	List<Map<String, Object>> list=null;
	    	try
	    	{
			      URL url = new URL(Url);
			      HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			      conn.setConnectTimeout(20000);
			      conn.setRequestMethod("GET");
			      if (conn.getResponseCode() == 200)
			      {
			        InputStream inStream = conn.getInputStream();
			        String StrData= StreamTool.read(inStream);
			        inStream.close();
			        if(StrData.trim().equals("")||StrData.trim().equals("null"))
			        {
			        	
			        }
			        else
			        {
			        	ObjectMapper objmapper=new ObjectMapper();
			        	// The raw List type is unchecked, so an array of plain values parses fine
			        	// and only fails when a caller casts an element to Map.
			        	list=objmapper.readValue(StrData ,List.class);
			        }
			      }
	    	}
	    	catch(InterruptedException e)
	    	{
	    		list=null;
	    	}
	      return list;
	   }
	  
	    public static String getJSON(String  path) throws Exception
	    {
	    	String s=null;
	    try
	    {
	      URL url = new URL(path);
	      HttpURLConnection conn = (HttpURLConnection)url.openConnection();

	      // Waits at most 10 seconds to connect, half the other helpers, and returns the raw body
	      // unparsed, which may be empty.
	      conn.setConnectTimeout(10000);
	      conn.setRequestMethod("GET");
	      if (conn.getResponseCode() == 200)
	      {

	        InputStream inStream = conn.getInputStream();
	        s=StreamTool.read(inStream);
	        inStream.close();
	      }
	    }
	    catch(InterruptedException e)
	    {
	    	s=null;
	    }
	      return s;
	   }
	   
	   /***
	    * 提交POST方法
	    * @param path
	    * @param par
	    * @return
	    */
	   public static Map<String, Object> postData(String  path,List<PostParameter> par)
	   {
		   return OperaingData("POST",path,par);
	   }
	   
	   /***
	    * 提交PUT方法
	    * @param path
	    * @param par
	    * @return
	    */
	   public static Map<String, Object> putData(String  path,List<PostParameter> par)
	   {
		   return OperaingData("PUT",path,par);
	   }
	   
	   /***
	    * POST PUT操作
	    */
	   public static Map<String, Object> OperaingData(String Method,String path,List<PostParameter> par)
	   {
		   Map<String, Object> map=null;
		   try
		   {
			   URL url=new URL(path);
			   //从URL获得一个net,这里获得的connect是一个抽象类
			   HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			   //设置超时时间
			   conn.setConnectTimeout(20 * 1000);
			   //设置请求参数
			   conn.setRequestMethod(Method);
			   //设置允许输出数据
			   conn.setDoOutput(true);
			   //创建一个StringBuffer
			   StringBuffer params = new StringBuffer();
			   //将参数拼接成name=value形式
			   for (int i = 0; i < par.size(); i++)
               {
				   //参数之间用&分隔
                   if (i > 0) 
                   {
                       // Example: parameters (name, "a b") and (id, "7") give name=a+b&id=7;
                       // values are URL-encoded, names are written as given, and an empty list
                       // sends an empty body.
                       params.append("&");
                   }
                   //将url后面拼接pre.getName()=pre.getValue()
                   params.append(par.get(i).getName()).append("=").append(StreamTool.Utf8Code(par.get(i).getValue()));
               }
			   //将参数写入输出流，向服务端发送数据
			   byte[] bypes = params.toString().getBytes();
               // Opening the output stream connects, so the method and doOutput must already be
               // set; they cannot change afterwards.
               OutputStream out = conn.getOutputStream();
               out.write(bypes);
               out.close();
               //判断服务器是否已经接受并返回数据data状态
			   if (conn.getResponseCode() == 200)
			    {
		        	//如果成功获取输入流
			      InputStream inStream = conn.getInputStream();
			      //将数据转换成string类型，方便解析
			      String StrData= StreamTool.read(inStream);
			      inStream.close();
			      // Unlike the GET helpers, this compares the untrimmed body.
			      if(StrData.equals("")||StrData.equals("null"))
			        {
			      	
			        }
			        else
			        {
			        	//调用jackson.jar中的包里的类用来解析json数据
			        	ObjectMapper objmapper=new ObjectMapper();
			        	//将json数据转为Map
			        	map=objmapper.readValue(StrData ,Map.class);
			        }
			    }
			 }
		   catch(Exception e)
		   {
			   
		   }
		   // Every failure, from a malformed URL or null parameter list to unparseable JSON, is
		   // swallowed, so null means a non-200 status, an empty or null body or an exception.
		   return map;
	   }
	   
	   /**
	     * 提交POST方法，获取多条记录
	     * @param path
	     * @param par
	     * @return
	     */
	    public static List<Map<String, Object>>postData1(String  path,List<PostParameter> par)
	    {
	    	 return OperaingData1("POST",path,par);
	    }
	    
	    public static List<Map<String, Object>> putData1(String  path,List<PostParameter> par)
	    {
	    	return OperaingData1("PUT",path,par);
	    }
	    
	    /**
	     * Builds and sends the request exactly as OperaingData does; only the parsed type differs,
	     * so a body holding a JSON object rather than an array fails and gives null.
	     */
	    public static List<Map<String, Object>> OperaingData1(String Method,String path,List<PostParameter> par)
	    {
	    	List<Map<String, Object>> list=null;
	    	try
	    	{
	    		URL url=new URL(path);
			   //从URL获得一个net,这里获得的connect是一个抽象类
			   HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			   //设置超时时间
			   conn.setConnectTimeout(20 * 1000);
			   //设置请求参数
			   conn.setRequestMethod(Method);
			   //设置允许输出数据
			   conn.setDoOutput(true);
			   //创建一个StringBuffer
			   StringBuffer params = new StringBuffer();
			   //将参数拼接成name=value形式
			   for (int i = 0; i < par.size(); i++)
               {
				   //参数之间用&分隔
                   if (i > 0) 
                   {
                       params.append("&");
                   }
                   //将url后面拼接pre.getName()=pre.getValue()
                   params.append(par.get(i).getName()).append("=").append(StreamTool.Utf8Code(par.get(i).getValue()));
               }
			   //将参数写入输出流，向服务端发送数据
			   byte[] bypes = params.toString().getBytes();
               OutputStream out = conn.getOutputStream();
               out.write(bypes);
               out.close();
               //判断服务器是否已经接受并返回数据data状态
			   if (conn.getResponseCode() == 200)
			    {
		        	//如果成功获取输入流
			      InputStream inStream = conn.getInputStream();
			      //将数据转换成string类型，方便解析
			      String StrData= StreamTool.read(inStream);
			      inStream.close();
			      if(StrData.equals("")||StrData.equals("null"))
			        {
			      	
			        }
			        else
			        {
			        	//调用jackson.jar中的包里的类用来解析json数据
			        	ObjectMapper objmapper=new ObjectMapper();
			        	//将json数据转为List
			        	list=objmapper.readValue(StrData ,List.class);
			        }
			    }
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	      return list;
	    }
	 }
