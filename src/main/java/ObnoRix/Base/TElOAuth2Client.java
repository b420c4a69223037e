/*
 * Builds and interprets the HTTP exchanges of an OAuth 2.0 client, selecting the flow by the
 * ordinal of FGrantType (0 code, 1 token, 2 password, 3 client_credentials). start() resets the
 * token state and produces the first request, which is a GET to the authorization URL or a form
 * POST to the token URL. The caller performs each request and passes the response headers and body
 * to process(), which parses the result into the token fields and either finishes or returns a
 * follow-up token request. refresh() builds a refresh_token POST, and process() recognises the
 * reply to it because FRefreshToken is still non-empty. Settings, custom parameters and results
 * all live in the protected fields shared by these methods.
 */
package ObnoRix.Base;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.freepascal.rtl.system;

public class TElOAuth2Client extends TSBBaseObject 
{
	protected String /*UnicodeString*/ FAccessToken;
	protected String /*UnicodeString*/ FAuthURL;
	protected String /*UnicodeString*/ FClientID;
	protected String /*UnicodeString*/ FClientSecret;
	/**
	 * Authorization code taken from the redirect; while it is non-empty, process() treats the next
	 * response as the reply to the code exchange.
	 */
	protected String /*UnicodeString*/ FCode;
	/**
	 * Set only when process() has stored a token response; start() and refresh() reset it to
	 * false.
	 */
	protected boolean FComplete;
	/**
	 * Stays null whenever there are no custom parameters: setCustomParam, clearCustomParams and
	 * applyCustomParams(null) all free it rather than keep an empty list.
	 */
	protected TElStringList FCustomParams;
	/**
	 * Absolute UTC expiry; it is replaced only when the server supplies an expires_in value.
	 */
	protected Date /*TDateTime*/ FExpiresAt;
	protected int FExpiresIn;
	protected TSBOAuth2GrantType FGrantType;
	protected String /*UnicodeString*/ FPassword;
	protected String /*UnicodeString*/ FRedirectURL;
	/**
	 * Besides holding the token, a non-empty value makes process() read the next response as a
	 * refresh reply.
	 */
	protected String /*UnicodeString*/ FRefreshToken;
	protected String /*UnicodeString*/ FScope;
	/**
	 * When non-empty, every response must echo exactly this state value or parsing fails.
	 */
	protected String /*UnicodeString*/ FState;
	protected String /*UnicodeString*/ FTokenType;
	protected String /*UnicodeString*/ FTokenURL;
	/**
	 * When true, the client id and secret go into the form body instead of a Basic Authorization
	 * header on the password and client-credentials POST.
	 */
	protected boolean FUseURLParams;
	protected String /*UnicodeString*/ FUserName;

	static
	{
		// Runs the typed-constant helper once at class load; its body is empty.
		fpc_init_typed_consts_helper();
	}
	
	/**
	 * Every string starts empty, the grant type starts as resource-owner password, and there are
	 * no custom parameters.
	 */
	public  TElOAuth2Client()
	{
		super();
		
		FAccessToken = SBStrUtils.EmptyString;
		FAuthURL = SBStrUtils.EmptyString;
		FClientID = SBStrUtils.EmptyString;
		FClientSecret = SBStrUtils.EmptyString;
		FCode = SBStrUtils.EmptyString;
		FComplete = false;
		FCustomParams = null;
		// Defaults to one year after the current UTC time, so a token whose server sends no
		// expires_in still gets an expiry.
		FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
		FExpiresIn = 0;
		FGrantType = TSBOAuth2GrantType.oauthResourceOwnerPassword;
		FPassword = SBStrUtils.EmptyString;
		FRedirectURL = SBStrUtils.EmptyString;
		FRefreshToken = SBStrUtils.EmptyString;
		FScope = SBStrUtils.EmptyString;
		FState = SBStrUtils.EmptyString;
		FTokenType = SBStrUtils.EmptyString;
		FTokenURL = SBStrUtils.EmptyString;
		FUseURLParams = false;
		FUserName = SBStrUtils.EmptyString;
	}

	/**
	 * Frees the custom parameter list before the base object is destroyed.
	 */
	@Override
	public void Destroy()
	{
		{Object[] tempObject={FCustomParams};SBUtils.freeAndNil(tempObject);FCustomParams=(TElStringList)tempObject[0];}
		super.Destroy();
	}

	/**
	 * Appends each name/value pair of FCustomParams through appendParam, in list order; it does
	 * nothing when the list is null.
	 */
	protected final void appendCustomParams(StringBuilder /*UnicodeString*/ output) throws EPlConvError, UnsupportedEncodingException 
	{
		int i;
		if ( FCustomParams != null )
		{
			i=-1;
			// i starts at -1 and is incremented first, so the loop visits indexes 0 to
			// getCount()-1 and an empty list runs zero times.
			while (i < (FCustomParams.getCount() - 1))
			{
				++i;
				appendParam(output, FCustomParams.name(i), FCustomParams.value(i));
			}
		}
	}

	/**
	 * Appends "name=value" to a query string or form body, adding '&' only when something precedes
	 * it that is not the '?' of a URL.
	 */
	protected final void appendParam(StringBuilder /*UnicodeString*/ output, String /*UnicodeString*/ paramName, String /*UnicodeString*/ paramValue) throws EPlConvError, UnsupportedEncodingException 
	{
		int curLen;
		curLen = output.length();
		if ( ( curLen != 0 ) && (output.charAt(curLen - 1) != '?') )
			output.append('&');
		output.append(paramName);
		output.append('=');
		// Only the value is URL-encoded, so names must already be valid in a query.
		output.append(SBEncoding.urlEncode(paramValue));
	}

	/**
	 * Replaces all custom parameters with a copy made by assign, reusing the existing list; a null
	 * argument removes them all.
	 */
	public final void applyCustomParams(TElStringList params)
	{
		if ( params != null )
		{
			if ( FCustomParams == null )
				FCustomParams = new TElStringList();
			
			FCustomParams.assign(params);
		}
		else
		{
			clearCustomParams();
		}
	}

	public final void clearCustomParams()
	{
		{Object[] tempObject={FCustomParams};SBUtils.freeAndNil(tempObject);FCustomParams=(TElStringList)tempObject[0];}
	}

	/**
	 * Returns the stored value for the name, or an empty string when there are no custom
	 * parameters.
	 */
	public final String getCustomParam(String /*UnicodeString*/ paramName)
	{
		return FCustomParams != null ? FCustomParams.value(paramName) : SBStrUtils.EmptyString;
	}

	/**
	 * Fills method, url, header and body for the first request of the configured flow; method is 1
	 * for GET and 2 for POST, as the branch comments show.
	 */
	protected final void start(int[] method, String[] url, TElStringList header, byte[][] body) throws EPlConvError, UnsupportedEncodingException 
	{
		StringBuilder /*UnicodeString*/ output;
		String /*UnicodeString*/ buff;
		
		method[0] = 0;
		url[0] = null;
		body[0] = null;
		
		output = new StringBuilder();
		
		// Clears the results of any earlier run; FState, FScope and the credentials are kept
		// because they are inputs of the request.
		FAccessToken = SBStrUtils.EmptyString;
		FCode = SBStrUtils.EmptyString;

		FComplete = false;
		FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
		FExpiresIn = 0;
		FRefreshToken = SBStrUtils.EmptyString;
		FTokenType = SBStrUtils.EmptyString;
		
		method[0] = 0;
		url[0] = SBStrUtils.EmptyString;
		
		buff = SBStrUtils.EmptyString;
		
		{byte[][] tempArray = new byte[1][];system.fpc_initialize_array_dynarr(tempArray,0);tempArray[0]=body[0];SBUtils.setLength(tempArray,0);body[0]=tempArray[0];}

		
		// An ordinal outside 0 to 3 matches no case and leaves method 0 with an empty URL and
		// body.
		switch (FGrantType.fpcOrdinal())
		{
			// Builds a GET URL such as "<AuthURL>?response_type=code&client_id=abc&state=xyz";
			// redirect_uri, scope and state are added only when set, and the body stays empty.
			case 0 : 
				// GET request
				method[0] = 1;

				output.append(FAuthURL);
				output.append('?');
				
				// add response type
				appendParam(output, "response_type", "code");
				
				// add client id
				appendParam(output, "client_id", FClientID);
				
				// add client redirect
				if ( !SBStrUtils.stringIsEmpty(FRedirectURL) )
					appendParam(output, "redirect_uri", FRedirectURL);
				
				// add scope
				if ( !SBStrUtils.stringIsEmpty(FScope) )
					appendParam(output, "scope", FScope);
				
				// add state
				if ( !SBStrUtils.stringIsEmpty(FState) )
					appendParam(output, "state", FState);
				
				// add custom parameters
				appendCustomParams(output);
				
				url[0] = output.toString();
				break;
				
			// Same URL as case 0 except response_type is "token", which makes process() read the
			// result from the redirect fragment.
			case 1 : 
				// GET request
				method[0] = 1;
				
				output.append(FAuthURL);
				output.append('?');
				
				// add response type
				appendParam(output, "response_type", "token");
				
				// add client id
				appendParam(output, "client_id", FClientID);
				
				// add client redirect
				if ( !SBStrUtils.stringIsEmpty(FRedirectURL) )
					appendParam(output, "redirect_uri", FRedirectURL);
				
				// add scope
				if ( !SBStrUtils.stringIsEmpty(FScope) )
					appendParam(output, "scope", FScope);
				
				// add state
				if ( !SBStrUtils.stringIsEmpty(FState) )
					appendParam(output, "state", FState);
				
				// add custom parameters
				appendCustomParams(output);
				
				url[0] = output.toString();
				break;
				
				
			// Both grants POST a form body to the token URL; only the grant_type and the user
			// credentials differ.
			case 2 : 
			case 3 : 
				// POST request
				method[0] = 2;
				url[0] = FTokenURL;
				SBOAuth2.setHeaderByName(header, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				
				// Client credentials go into a Basic header unless URL params mode is on, and only
				// when a client id exists.
				if ( !FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID))
				{
					{String[] tempArray = new String[] { SBStrUtils.EmptyString };system.fpc_initialize_array_unicodestring(tempArray,0);buff=tempArray[0];}
					// For client id "abc" and secret "s3" the header value becomes "Basic " plus
					// base64 of "abc:s3"; an empty secret still yields "abc:".
					buff = FClientID + ':' + FClientSecret;
					buff = SBEncoding.base64EncodeString(buff, false);
					buff = "Basic " + buff;
					SBOAuth2.setHeaderByName(header, "Authorization", buff);
					{String[] tempArray = new String[] { buff };SBUtils.releaseString(tempArray);buff=tempArray[0];}
				}
				
				// Username and password are UTF-8 encoded before appendParam URL-encodes them; the
				// client id and secret are not.
				if ( FGrantType.fpcOrdinal() == 2 )
				{
					appendParam(output, "grant_type", "password");
					appendParam(output, "username", SBOAuth2.utf8Encode(FUserName));
					appendParam(output, "password", SBOAuth2.utf8Encode(FPassword));

					// In URL params mode the secret is sent only alongside a non-empty client id.
					if ( FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID) )
					{
						appendParam(output, "client_id", FClientID);
						
						if ( !SBStrUtils.stringIsEmpty(FClientSecret) )
							appendParam(output, "client_secret", FClientSecret);
					}
				}
				else
				{
					appendParam(output, "grant_type", "client_credentials");
					
					if ( FUseURLParams && !SBStrUtils.stringIsEmpty(FClientID) )
					{
						appendParam(output, "client_id", FClientID);
						
						if ( !SBStrUtils.stringIsEmpty(FClientSecret) )
							appendParam(output, "client_secret", FClientSecret);
					}
				}
				
				
				// Scope is the only optional field shared by both POST grants; state is not sent
				// here.
				if ( !SBStrUtils.stringIsEmpty(FScope) )
					appendParam(output, "scope", FScope);
				
				// add custom parameters
				appendCustomParams(output);
				
				buff = output.toString();
				{Object[] tempObject={output};SBUtils.freeAndNil(tempObject);output=(StringBuilder)tempObject[0];}
				
				body[0] = SBUtils.bytesOfString(buff);
				{String[] tempArray = new String[] { buff };SBUtils.releaseString(tempArray);buff=tempArray[0];}
				
				// Content-Length is the byte count of the encoded form body, or 0 when
				// bytesOfString returned null.
				SBOAuth2.setHeaderByName(header, "Content-Length", SBStrUtils.intToStr((body[0] != null ? body[0].length : 0))/*UnicodeString*/);
				break;
				
		}
	}

	/**
	 * Interprets one response and returns true when the flow is finished; false means method, url,
	 * requestHeader and requestBody now hold the next request to send.
	 */
	protected final boolean process(TElStringList responseHeader, byte[] responseBody, int[] method, String[] url, TElStringList requestHeader, byte[][] requestBody) throws EPlConvError, UnsupportedEncodingException 
	{
		StringBuilder /*UnicodeString*/ output;
		String /*UnicodeString*/ buff;
		boolean result;
		
		result = false;
		method[0] = 0;
		url[0] = null;
		requestBody[0] = null;
		
		output = new StringBuilder();
		
		method[0] = 0;
		buff = SBStrUtils.EmptyString;
		url[0] = SBStrUtils.EmptyString;
		
		
		{byte[][] tempArray = new byte[1][];system.fpc_initialize_array_dynarr(tempArray,0);tempArray[0]=requestBody[0];SBUtils.setLength(tempArray,0);requestBody[0]=tempArray[0];}
	
		
		// A pending refresh token takes precedence over the grant type, so a refresh reply is
		// parsed as JSON whatever flow was configured; clearing it first lets the JSON reply set a
		// new one.
		if ( !SBStrUtils.stringIsEmpty(FRefreshToken) )
		{
			FRefreshToken = SBStrUtils.EmptyString;
			
			processJsonResponse(responseHeader, responseBody);
			
			FComplete = true;
			result = true;
		}
		else if ( FGrantType.fpcOrdinal() == 3 )
		{
			processJsonResponse(responseHeader, responseBody);
			FComplete = true;
			result = true;
		}
		else if ( FGrantType.fpcOrdinal() == 2 )
		{
			processJsonResponse(responseHeader, responseBody);
			FComplete = true;
			result = true;
		}
		else if ( FGrantType.fpcOrdinal() == 1 )
		{
			processUrlResponse(responseHeader);
			FComplete = true;
			result = true;
		}
		else if ( FGrantType.fpcOrdinal() == 0 )
		{
			// In the code flow the first response is the redirect carrying the code, and the
			// second, seen while FCode is non-empty, is the token reply.
			if ( !SBStrUtils.stringIsEmpty(FCode) )
			{
				FCode = SBStrUtils.EmptyString;
				
				processJsonResponse(responseHeader, responseBody);

				FComplete = true;
				result = true;
			}
			else
			{
				// processUrlResponse stores the code in FCode, which the request built below sends
				// and which routes the next call to the JSON branch.
				processUrlResponse(responseHeader);

				// POST request
				method[0] = 2;
				url[0] = FTokenURL;
				
				SBOAuth2.setHeaderByName(requestHeader, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				
				appendParam(output, "grant_type", "authorization_code");
				appendParam(output, "code", FCode);
				// redirect_uri is always sent here, even when empty, unlike in the authorization
				// URL.
				appendParam(output, "redirect_uri", FRedirectURL);
				
				// The code exchange puts the client credentials only in the form body and never
				// uses a Basic header, whatever FUseURLParams says.
				if ( !SBStrUtils.stringIsEmpty(FClientID) )
				{
					appendParam(output, "client_id", FClientID);
					
					if ( !SBStrUtils.stringIsEmpty(FClientSecret) )
						appendParam(output, "client_secret", FClientSecret);
				}
				
				if ( !SBStrUtils.stringIsEmpty(FState) )
					appendParam(output, "state", FState);
				
				// add custom parameters
				appendCustomParams(output);
				
				buff = output.toString();
				{Object[] tempObject={output};SBUtils.freeAndNil(tempObject);output=(StringBuilder)tempObject[0];}
				
				requestBody[0] = SBUtils.bytesOfString(buff);
				{String[] tempArray = new String[] { buff };SBUtils.releaseString(tempArray);buff=tempArray[0];}
				
				SBOAuth2.setHeaderByName(requestHeader, "Content-Length", SBStrUtils.intToStr((requestBody[0] != null ? requestBody[0].length : 0))/*UnicodeString*/);
			}
		}
		
		return result;
	}

	/**
	 * Returns the follow-up request, or no request when the flow has completed; on any exception
	 * the request object is freed before rethrowing.
	 */
	public final TElOAuth2Request process(TElStringList responseHeader, byte[] responseBody) throws EPlConvError, UnsupportedEncodingException 
	{
		TElOAuth2Request result;
		int[] method = new int[]{0};
		String[] url = new String[]{SBStrUtils.EmptyString};
		byte[][] requestBody = new byte[1][];
		boolean requestReady;
		
		result = new TElOAuth2Request();
		try
		{
			requestReady = process(responseHeader, responseBody, method, url, result.FHeader, requestBody);
			
			result.FMethod = method[0];
			result.FURL = url[0];
			result.FBody = requestBody[0];
			
			// A finished flow needs no further request, so the object is released through
			// freeAndNil before being returned.
			if (requestReady)
				{Object[] tempObject={result};SBUtils.freeAndNil(tempObject);result=(TElOAuth2Request)tempObject[0];}
		}
		catch (Throwable e)
		{
			{Object[] tempObject={result};SBUtils.freeAndNil(tempObject);result=(TElOAuth2Request)tempObject[0];}
			throw e;
		}
		return result;
	}

	/**
	 * Checks that the response declares a JSON content type and that the body parses to a JSON
	 * object; the caller owns and frees the returned object.
	 */
	protected final TElJsonObject parseJsonResponse(TElStringList responseHeader, byte[] responseBody)
	{
		TElJsonObject result;
		String /*UnicodeString*/ contentType, mime;
		TElJsonEntity response;
		
		result = null;
		
		contentType = SBOAuth2.getHeaderByName(responseHeader, "Content-Type");
		if ( SBStrUtils.stringIsEmpty(contentType) )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No content type specified in the response header");
		
		mime = SBOAuth2.getHeaderParam(contentType, SBStrUtils.EmptyString);
		// The media type is compared case-insensitively against five JSON or JavaScript types;
		// "application/json; charset=utf-8" passes when getHeaderParam returns just the type.
		if ( !SBStrUtils.stringEquals(mime, "application/js", true) && !SBStrUtils.stringEquals(mime, "application/json", true) && !SBStrUtils.stringEquals(mime, "application/javascript", true) && !SBStrUtils.stringEquals(mime, "application/x-javascript", true) && !SBStrUtils.stringEquals(mime, "text/javascript", true) )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", mime);
		
		try
		{
			response = TElJsonEntity.read(TElJsonEntity.class, responseBody);
			if ( !(response instanceof TElJsonObject) )
			{
				{Object[] tempObject={response};SBUtils.freeAndNil(tempObject);response=(TElJsonEntity)tempObject[0];}
				throw new EElOAuth2Error(174082, "JSON root entity must be an object");
			}
			result = (TElJsonObject)response;
		}
		catch (Exception e)
		{
			// Every exception from reading, including the non-object error above, goes to
			// defaultExceptionHandler; if that returns false a format error with the original
			// message is thrown, otherwise the exception is rethrown.
			if ( !SBUtils.defaultExceptionHandler(e) )
				throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", e.getMessage());
			throw e;
		}
		 
		return result;
	}

	/**
	 * Copies the token fields from a JSON token reply, checking state and error first, and frees
	 * the parsed object on every path.
	 */
	protected final void processJsonResponse(TElStringList responseHeader, byte[] responseBody)
	{
		TElJsonObject response;
		int idx;
		TElJsonEntity value;
		Date /*TDateTime*/ now;
		
		response = parseJsonResponse(responseHeader, responseBody);
		try
		{
			{
				// With a state configured, a missing, non-string or different "state" member fails
				// with the same message.
				if ( !SBStrUtils.stringIsEmpty(FState) )
				{
					idx = response.indexOf("state");
					if ( idx < 0 )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid state parameter value");
					
					value = response.valueAtIndex(idx);
					if (( !(value instanceof TElJsonValue) ) || !((TElJsonValue)value).getIsString() )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid state parameter value");
					
					if ( !SBStrUtils.stringEquals(((TElJsonValue)value).getAsString(), FState) )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid state parameter value");
				}

				// A reply with an "error" member never reaches the token fields, because
				// raiseJsonError always throws.
				if ( response.indexOf("error") >= 0 )
					raiseJsonError(response);
				
				// access_token and token_type are required strings; expires_in, refresh_token and
				// scope are optional and only overwrite fields when present.
				idx = response.indexOf("access_token");
				if ( idx < 0 )
					throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No access token returned by authorization server");
				value = response.valueAtIndex(idx);
				if ( ( !(value instanceof TElJsonValue) ) || !((TElJsonValue)value).getIsString() )
					throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid access token value type");
				FAccessToken = ((TElJsonValue)value).getAsString();

				idx = response.indexOf("token_type");
				if ( idx < 0 )
					throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No token type returned by authorization server");
				value = response.valueAtIndex(idx);
				if (( !(value instanceof TElJsonValue) ) || !((TElJsonValue)value).getIsString() )
					throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid token type value type");
				FTokenType = ((TElJsonValue)value).getAsString();

				idx = response.indexOf("expires_in");
				if ( idx >= 0 )
				{
					value = response.valueAtIndex(idx);
					if ( ( !(value instanceof TElJsonValue) ) )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid expires value type");

					
					try
					{
						// expires_in may be any JSON number and is rounded, so 3599.6 becomes 3600
						// seconds; a value that getAsNumber rejects ends in a format error when
						// the handler returns false.
						FExpiresIn = (int)system.fpc_round_real(((TElJsonValue)value).getAsNumber());
					}
					catch (Exception e)
					{
						if ( !SBUtils.defaultExceptionHandler(e) )
							throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid expires value type");
						throw e;
					}
					now = SBUtils.dateTimeUtcNow();
					FExpiresAt = SBUtils.dateTimeAddSeconds(now, FExpiresIn);
				}

				idx = response.indexOf("refresh_token");
				if ( idx >= 0 )
				{
					value = response.valueAtIndex(idx);
					if ( ( !(value instanceof TElJsonValue) ) || !((TElJsonValue)value).getIsString() )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid refresh token value type");
					FRefreshToken = ((TElJsonValue)value).getAsString();
				}

				idx = response.indexOf("scope");
				if ( idx >= 0 )
				{
					value = response.valueAtIndex(idx);
					if ( (!(value instanceof TElJsonValue)) || !((TElJsonValue)value).getIsString() )
						throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid scope value type");
					FScope = ((TElJsonValue)value).getAsString();
				}
			}
		}
		finally
		{
			{Object[] tempObject={response};SBUtils.freeAndNil(tempObject);response=(TElJsonObject)tempObject[0];}
		}

	}

	/**
	 * Reads the redirect carrying the authorization result; the first header line may be an HTTP
	 * status line, a GET request line or the redirect URL itself.
	 */
	protected final void processUrlResponse(TElStringList responseHeader) throws EPlConvError 
	{
		String /*UnicodeString*/ location, query, respCode, statusText, state, error;
		int idx, idx1, idx2;
		
		if ( responseHeader == null || responseHeader.getCount() == 0 )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No Location field in the response");
		
		location = responseHeader.getString(0);
		
		// For "HTTP/1.1 302 Found" the text between the first two spaces, "302", is parsed; any
		// other code fails, and a non-numeric code becomes 0 and fails too.
		if ( SBStrUtils.stringStartsWith(location, "HTTP/1.", true) )
		{
			idx = SBStrUtils.stringIndexOf(location, ' ');
			if ( idx >= 1 )
			{
				idx1 = idx + 1;
				idx2 = SBStrUtils.stringIndexOf(location, (char) 32, idx1);
				if ( idx2 >= 1 )
				{
					respCode = 
						SBStrUtils.stringSubstring(location, idx1, idx2 - idx - 1);
					idx1 = SBStrUtils.strToIntDef(respCode, 0);
					if ( idx1 != 302 )
						throw new EElOAuth2Error(174081, idx1, "Invalid HTTP response code received (%d) while %d expected", idx1, 302);
				}
			}
			
			// After a status line, the URL to inspect comes from the Location header, which must
			// be present.
			location = SBOAuth2.getHeaderByName(responseHeader, "Location");
			if ( SBStrUtils.stringIsEmpty(location) )
				throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No Location field in the response");
		}
		else if ( SBStrUtils.stringStartsWith(location, "GET ", true) )
		{
			// For "GET /cb?code=abc HTTP/1.1" the text between "GET " and the last space gives
			// "/cb?code=abc".
			location = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(location, 4 + 1, SBStrUtils.stringLastIndexOf(location, ' ') - 4 - 1));
		}

		
		// Grant type 0 reads the query part of the URL, while every other ordinal reads the
		// fragment, where token responses carry their data.
		if ( FGrantType.fpcOrdinal() != 0 )
			query = SBOAuth2.getFragmentFromURL(location);
		else
			query = SBOAuth2.getQueryFromURL(location);
		
		// parse the query part
		if ( SBStrUtils.stringIsEmpty(query) )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No authorization result data");
		
		// Drops the first character of the extracted part before the parameters are looked up.
		query = SBStrUtils.stringRemove(query, 1, 1);
		
		// State is compared after URL-decoding, and an absent state fails like a wrong one when a
		// state was configured.
		if ( !SBStrUtils.stringIsEmpty(FState) )
		{
			state = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "state"), false);
			if ( SBStrUtils.stringIsEmpty(state) || !SBStrUtils.stringEquals(state, FState) )
				throw new EElOAuth2Error(174083, "Invalid state parameter value");
		}

		error = SBOAuth2.getQueryParam(query, "error");
		if ( !SBStrUtils.stringIsEmpty(error) )
			raiseUrlError(query);
		
		// code, access_token and token_type are overwritten even when absent, so they become empty
		// rather than keeping older values.
		FCode = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "code"), false);
		FAccessToken = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "access_token"), false);
		FTokenType = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "token_type"), false);
		
		statusText = SBOAuth2.getQueryParam(query, "expires_in");

		// expires_in is not URL-decoded; a missing or non-numeric value gives 0, and only a
		// positive one moves FExpiresAt to now plus that many seconds.
		FExpiresIn = SBStrUtils.strToIntDef(statusText, 0);
		if ( FExpiresIn > 0 )
		{
			FExpiresAt = SBUtils.dateTimeUtcNow();
			FExpiresAt = SBUtils.dateTimeAddSeconds(FExpiresAt, FExpiresIn);
		}
		
		// try to extract refresh token
		statusText = SBOAuth2.getQueryParam(query, "refresh_token");
		// Refresh token and scope replace the stored values only when the redirect carries
		// non-empty ones.
		statusText = SBEncoding.urlDecode(statusText, false);
		if ( !SBStrUtils.stringIsEmpty(statusText) )
			FRefreshToken = statusText;
		
		// try to extract granted scope
		statusText = SBOAuth2.getQueryParam(query, "scope");
		statusText = SBEncoding.urlDecode(statusText, false);
		if ( !SBStrUtils.stringIsEmpty(statusText) )
			FScope = statusText;
	}

	/**
	 * Always throws a server error built from the URL-decoded error, error_description and
	 * error_uri parameters.
	 */
	protected final void raiseUrlError(String /*UnicodeString*/ query) throws EPlConvError 
	{
		String /*UnicodeString*/ err, errDesc, errURI;
		
		err = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error"), false);
		errDesc = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error_description"), false);
		errURI = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "error_uri"), false);
		
		// FState is overwritten with the returned state, which is empty when the redirect carries
		// none, and that value goes into the exception.
		FState = SBEncoding.urlDecode(SBOAuth2.getQueryParam(query, "state"), false);
		
		throw new EElOAuth2ServerError(err, errDesc, errURI, getState());
	}

	/**
	 * Builds a refresh_token POST to the token URL; it throws when no refresh token is stored.
	 */
	protected final void refresh(int[] method, String[] url, TElStringList header, byte[][] body) throws EPlConvError, UnsupportedEncodingException 
	{
		String /*UnicodeString*/ buff;
		StringBuilder /*UnicodeString*/ output;
		
		method[0] = 0;
		url[0] = null;
		body[0] = null;
		
		if ( SBStrUtils.stringIsEmpty(FRefreshToken) )
			throw new EElOAuth2Error(174085, "No refresh token returned by authorization server");
		
		// FRefreshToken is kept, since both the request and process() rely on it being non-empty.
		FAccessToken = SBStrUtils.EmptyString;
		
		FComplete = false;
		FExpiresAt = SBUtils.dateTimeAddYears(SBUtils.dateTimeUtcNow(), 1);
		FExpiresIn = 0;
		FTokenType = SBStrUtils.EmptyString;
		
		// POST request
		method[0] = 2;
		url[0] = FTokenURL;
		
		buff = SBStrUtils.EmptyString;
		output = new StringBuilder();
		SBOAuth2.setHeaderByName(header, "Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		
		appendParam(output, "grant_type", "refresh_token");
		appendParam(output, "refresh_token", FRefreshToken);
		
		// Credentials go only into the body, never into a Basic header, and no scope is sent.
		if ( !SBStrUtils.stringIsEmpty(FClientID) )
		{
			appendParam(output, "client_id", FClientID);
			
			if ( !SBStrUtils.stringIsEmpty(FClientSecret) )
				appendParam(output, "client_secret", FClientSecret);
		}
		
		// add custom parameters
		appendCustomParams(output);
		
		buff = output.toString();
		{Object[] tempObject={output};SBUtils.freeAndNil(tempObject);output=(StringBuilder)tempObject[0];}
		
		body[0] = SBUtils.bytesOfString(buff);
		
		{String[] tempArray = new String[] { buff };SBUtils.releaseString(tempArray);buff=tempArray[0];}
		
		SBOAuth2.setHeaderByName(header, "Content-Length", SBStrUtils.intToStr((body[0] != null ? body[0].length : 0))/*UnicodeString*/);
	}

	/**
	 * Returns the refresh request; on failure the half-built request object is freed before the
	 * exception is rethrown.
	 */
	public final TElOAuth2Request refresh() throws EPlConvError, UnsupportedEncodingException 
	{
		TElOAuth2Request result;
		int[] method = new int[]{0};
		String[] url = new String[]{SBStrUtils.EmptyString};
		byte[][] body = new byte[1][];
		
		result = new TElOAuth2Request();
		try
		{
			refresh(method, url, result.FHeader, body);
			
			result.FMethod = method[0];
			result.FURL = url[0];
			result.FBody = body[0];
		}
		catch (Throwable e)
		{
			{Object[] tempObject={result};SBUtils.freeAndNil(tempObject);result=(TElOAuth2Request)tempObject[0];}
			throw e;
		}
		return result;
	}

	/**
	 * Always throws: a server error when "error" is a string, or a format error when "error" is
	 * missing or any present error field is not a string.
	 */
	protected final void raiseJsonError(TElJsonObject response)
	{
		String /*UnicodeString*/ error, errDesc, errURI;
		int idx;
		TElJsonEntity entity;
		
		error = SBStrUtils.EmptyString;
		errDesc = SBStrUtils.EmptyString;
		errURI = SBStrUtils.EmptyString;
		
		idx = response.indexOf("error");
		if ( idx < 0 )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "No error specifier received");
		entity = response.valueAtIndex(idx);
		if ( ( !(entity instanceof TElJsonValue) ) || !((TElJsonValue)entity).getIsString() )
			throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid error specified value type");
		error = ((TElJsonValue)entity).getAsString();
		
		idx = response.indexOf("error_description");
		if ( idx >= 0 )
		{
			entity = response.valueAtIndex(idx);
			if (( !(entity instanceof TElJsonValue) ) || !((TElJsonValue)entity).getIsString() )
				throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid error description value type");
			errDesc = ((TElJsonValue)entity).getAsString();
		}

		idx = response.indexOf("error_uri");
		if ( idx >= 0 )
		{
			entity = response.valueAtIndex(idx);
			if (( !(entity instanceof TElJsonValue) ) || !((TElJsonValue)entity).getIsString() )
				throw new EElOAuth2Error(174082, "Invalid OAuth response format: %s", "Invalid error URI value type");
			errURI = ((TElJsonValue)entity).getAsString();
		}

		// Unlike raiseUrlError, this keeps the configured state rather than taking one from the
		// reply.
		throw new EElOAuth2ServerError(error, errDesc, errURI, FState);
	}

	/**
	 * Returns the first request of the flow, freeing the request object if building it throws.
	 */
	public final TElOAuth2Request start() throws EPlConvError, UnsupportedEncodingException 
	{
		TElOAuth2Request result;
		int[] method = new int[]{0};
		String[] url = new String[]{SBStrUtils.EmptyString};
		byte[][] body = new byte[1][];
		
		result = new TElOAuth2Request();
		try
		{
			start(method, url, result.FHeader, body);
			
			result.FMethod = method[0];
			result.FURL = url[0];
			result.FBody = body[0];
		}
		catch (Throwable e)
		{
			{Object[] tempObject={result};SBUtils.freeAndNil(tempObject);result=(TElOAuth2Request)tempObject[0];}
			throw e;
		}
		return result;
	}

	/**
	 * Sets one custom parameter; an empty name throws, and an empty value for a client with no
	 * list returns early so no empty list is created.
	 */
	public final void setCustomParam(String /*UnicodeString*/ paramName, String /*UnicodeString*/ paramValue)
	{
		if ( SBStrUtils.stringIsEmpty(paramName) )
			throw new EElOAuth2Error(174086, "Name of custom parameter must not be empty");
		
		if ( FCustomParams == null && SBStrUtils.stringIsEmpty(paramValue) )
			return;
		if ( FCustomParams == null )
			FCustomParams = new TElStringList();
		FCustomParams.setValue(paramName, paramValue);
		// If the list is empty after setValue, it is freed so FCustomParams returns to null.
		if ( FCustomParams.getCount() == 0 )
			{Object[] tempObject={FCustomParams};SBUtils.freeAndNil(tempObject);FCustomParams=(TElStringList)tempObject[0];}
	}

	/**
	 * Empty body; the static initializer calls it and nothing else happens.
	 */
	public static void fpc_init_typed_consts_helper()
	{
	}

	/* Setter/Getter methods */
	public String /*UnicodeString*/ getAccessToken()
	{
		return FAccessToken;
	}
	public String /*UnicodeString*/ getAuthURL()
	{
		return FAuthURL;
	}
	public String /*UnicodeString*/ getClientID()
	{
		return FClientID;
	}
	public String /*UnicodeString*/ getClientSecret()
	{
		return FClientSecret;
	}
	/**
	 * True only after process() has stored a token reply.
	 */
	public boolean getComplete()
	{
		return FComplete;
	}
	/**
	 * Absolute UTC time, derived from expires_in when the server sent one.
	 */
	public Date /*TDateTime*/ getExpiresAt()
	{
		return FExpiresAt;
	}
	public int getExpiresIn()
	{
		return FExpiresIn;
	}
	public TSBOAuth2GrantType getGrantType()
	{
		return FGrantType;
	}
	public String /*UnicodeString*/ getPassword()
	{
		return FPassword;
	}
	public String /*UnicodeString*/ getRedirectURL()
	{
		return FRedirectURL;
	}
	public String /*UnicodeString*/ getRefreshToken()
	{
		return FRefreshToken;
	}
	public String /*UnicodeString*/ getScope()
	{
		return FScope;
	}
	public String /*UnicodeString*/ getState()
	{
		return FState;
	}
	public String /*UnicodeString*/ getTokenType()
	{
		return FTokenType;
	}
	public String /*UnicodeString*/ getTokenURL()
	{
		return FTokenURL;
	}
	public boolean getUseURLParams()
	{
		return FUseURLParams;
	}
	public String /*UnicodeString*/ getUserName()
	{
		return FUserName;
	}
	public void setAuthURL(String /*UnicodeString*/ value)
	{
		FAuthURL = value;
	}
	public void setClientID(String /*UnicodeString*/ value)
	{
		FClientID = value;
	}
	public void setClientSecret(String /*UnicodeString*/ value)
	{
		FClientSecret = value;
	}
	/**
	 * Changing the grant type between start() and process() changes how the response is routed.
	 */
	public void setGrantType(TSBOAuth2GrantType value)
	{
		FGrantType = value;
	}
	public void setPassword(String /*UnicodeString*/ value)
	{
		FPassword = value;
	}
	public void setRedirectURL(String /*UnicodeString*/ value)
	{
		FRedirectURL = value;
	}
	/**
	 * A non-empty value enables refresh() and makes the next process() call treat its response as
	 * a refresh reply.
	 */
	public void setRefreshToken(String /*UnicodeString*/ value)
	{
		FRefreshToken = value;
	}
	public void setScope(String /*UnicodeString*/ value)
	{
		FScope = value;
	}
	/**
	 * A non-empty value is sent in the authorization request and must be echoed by every response.
	 */
	public void setState(String /*UnicodeString*/ value)
	{
		FState = value;
	}
	public void setTokenURL(String /*UnicodeString*/ value)
	{
		FTokenURL = value;
	}
	/**
	 * Affects only the POST built by start(); the code exchange and refresh always send
	 * credentials in the body.
	 */
	public void setUseURLParams(boolean value)
	{
		FUseURLParams = value;
	}
	public void setUserName(String /*UnicodeString*/ value)
	{
		FUserName = value;
	}

}
