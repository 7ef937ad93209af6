/*
 * Wraps another AddressMapper and translates each address through a lookup array before delegating
 * the write.
 */
package emulator.analyzer.util;

public class FlowMapper implements AddressMapper {

	private AddressMapper inner_mapper;
	private int[] flow_field;
	
	public FlowMapper(AddressMapper base_mapper, int[] dyn_flow) {
		this.inner_mapper = base_mapper;
		this.flow_field = dyn_flow;
	}
	
	@Override
	public void set(byte[] memory, int address, int byte_data) {
		// address must be a valid index into flow_field; the inner mapper receives the value found
		// there.
		inner_mapper.set(memory, flow_field[address], byte_data);
	}

}
