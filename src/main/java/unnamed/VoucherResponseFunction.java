package unnamed;

/**
 * Maps one kind of voucher answer with the mapper: 0 the voucher list, 1 the terms (passed on as
 * they are), 2 a voucher's details.
 */
public class VoucherResponseFunction implements ThrowingFunction<Object, Object> {
    public final VoucherResponseMapper mapper;
    public final int kind;

    public VoucherResponseFunction(VoucherResponseMapper mapper, int kind) {
        this.mapper = mapper;
        this.kind = kind;
    }

    @Override
    public Object apply(Object response) {
        switch (kind) {
            case 0:
                return mapper.toVouchers((VoucherResponse) response);
            case 2:
                return mapper.toDetails((VoucherDetail) response);
            default:
                return response;
        }
    }
}
