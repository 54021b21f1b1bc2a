/*
 * Records a user name, a slot narrowed to short (values outside its range wrap) and a creation
 * time taken from Clock.readClock, divided by 1000 and stored scaled.
 */
package unnamed;

public class ConnectionHolder extends LinkNode
{
	public HashedName user;

	public short slot;

	public int timestamp;

	static ResourceFetcher sharedCache;

	ConnectionHolder(HashedName user, int slot)
	{
		try
		{
			this.timestamp = (int) (Clock.readClock(-592742736) / 1000L) * -1126745089;
			this.user = user;
			this.slot = (short) slot;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("kn.<init>(").append(')').toString());
		}
	}
}
