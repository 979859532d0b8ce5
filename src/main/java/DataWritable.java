/** Implemented by objects that write themselves to a data stream. */
public interface DataWritable {

	public void writeTo(java.io.DataOutputStream dos);

}
