/*
 * Lets a deserialized object reject its own contents, which fails a strict read.
 */
package expand.gson;

public interface DataVerify {
	public boolean verify();
}
