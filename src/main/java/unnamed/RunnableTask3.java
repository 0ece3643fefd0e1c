/*
 * A Runnable that captures four untyped arguments and a kind code, then casts them at run time for
 * one of two actions: kind 0 starts an ad load, and any other kind dispatches a request.
 */
package unnamed;

import android.content.Context;

public final class RunnableTask3 implements Runnable 
{
	public final int kind;
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
    
	public RunnableTask3(Object first, Object second, Object third, Object fourth, int kind)
	{
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

    @Override
	public final void run() 
	{
		// kind selects how the captured arguments are interpreted
		switch(kind)
		{
			// Any kind other than 0 ends up here. first supplies the source and target, second the
			// dispatcher, and third and fourth the request holder and the callback.
			default:
				RequestTarget request = (RequestTarget)first;
				((RequestDispatcher)second).dispatch(request.source, request.target, (UriRequestHolder)third, (RequestCallback)fourth);
				return;
			case 0:
				Context context = (Context)first;
				AdRequestConfig config = (AdRequestConfig)second;
				AdRequestWrapper wrapper = (AdRequestWrapper)third;
				LoadCallback callback = (LoadCallback)fourth;
				// A null wrapper passes a null request to AdLoaderTask.
				new AdLoaderTask(context, config, wrapper == null ? null : wrapper.request).load(callback);
				return;
		}
	}
    
}
