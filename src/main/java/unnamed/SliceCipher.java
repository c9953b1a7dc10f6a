/*
 * Applies a fixed sequence of bitwise AND, OR, XOR and AND-NOT steps to the numbered word fields
 * of one shared CipherState, so each call to transform advances that state by one pass.
 * SliceCipher keeps the state object given to its constructor and changes it in place, leaving
 * every result in those fields. Each step overwrites one field from values set earlier. Many
 * fields are scratch slots reassigned several times, and others are folded, meaning XORed with
 * their own previous value. The statement order is therefore the algorithm: moving a line changes
 * which version of a field later lines read.
 */
package unnamed;

/**
 * One bit-sliced boolean round over the words held in {@link CipherState}.
 * The byte array arguments are not read.
 */
final class SliceCipher implements BlockTransform
{

    /**
     * Reference fixed at construction, so every call to transform reads and overwrites fields of
     * the same object, and any other holder of it sees the changes.
     */
    final CipherState state;

    /**
     * Stores the reference as given, without copying or checking it; a null here is accepted but
     * makes the first step of transform throw NullPointerException.
     */
    SliceCipher( CipherState state )
    {
        this.state = state;
    }

    /**
     * Runs all steps in order with no branches or loops, so each call does the same work whatever
     * the field values; output is never written, and results are read back from the state.
     */
    @Override
    public final void transform( byte[] input , byte[] output )
    {
        // A result bit is set only where x45 is 0 and x29 is 1: with low bits x45=1100 and
        // x29=1010, ~x45 gives 0011 and the AND gives 0010. x118 is only scratch here, consumed by
        // the next step and overwritten by the one after.
        state.x118 = ~state.x45 & state.x29;

        // XOR flips x149 only where x118 is 1, so x149 keeps its previous bits elsewhere; applying
        // the same XOR twice would restore the old value.
        state.x149 = state.x118 ^ state.x149;

        state.x118 = state.x53 | state.x45;

        // x103 still holds its value from entry; the reads of it in this opening block must stay
        // ahead of its rewrite further down, which comes only after x37 has been refreshed.
        state.x118 = state.x103 ^ state.x118;

        // x88 is read twice below, for x141 and x77, and then kept until it is ORed with the
        // refreshed x37 in the chain that updates x22.
        state.x88 = state.x45 ^ state.x29;

        state.x141 = state.x88 ^ state.x53;

        state.x77 = ~state.x53 & state.x88;

        // x139 = x45 AND x29 is the common term for the next several derived fields and keeps this
        // value until it is ORed with x37 in the chain that updates x16.
        state.x139 = state.x45 & state.x29;

        state.x140 = ~state.x53 & state.x139;

        // Together with the step above this yields x139 AND x53. Where x53 is 1 the masked term is
        // 0 and the XOR returns x139; where x53 is 0 the term equals x139 and the XOR clears it,
        // e.g. x139=1, x53=0 gives 1^1=0.
        state.x140 = state.x139 ^ state.x140;

        state.x159 = state.x53 | state.x139;

        state.x159 = state.x103 ^ state.x159;

        // Same expression as x159 two steps earlier, written into a second field because x159 gets
        // x103 XORed in at once while x112 stays raw until it is ORed with x37.
        state.x112 = state.x53 | state.x139;

        state.x104 = ~state.x139 & state.x29;

        state.x67 = state.x53 | state.x104;

        state.x67 = state.x103 ^ state.x67;

        state.x164 = ~state.x53 & state.x139;

        state.x164 = state.x45 ^ state.x164;

        // Reuses the x139 AND NOT x53 term from x164; the two results differ only in the word
        // XORed on top, x45 there and x29 here.
        state.x129 = ~state.x53 & state.x139;

        state.x129 = state.x29 ^ state.x129;

        // x34 is read at its entry value here and in the next few steps; it is only folded after
        // the x96 chain, which ends that stretch.
        state.x82 = ~state.x34 & state.x82;

        state.x82 = state.x99 ^ state.x82;

        state.x72 = state.x34 | state.x72;

        state.x72 = state.x100 ^ state.x72;

        state.x72 = ~state.x72 & state.x50;

        state.x72 = state.x82 ^ state.x72;

        // Folds the new x72 into x7 before the next step reuses x72 as scratch; x7 itself is
        // folded again near the end of the pass.
        state.x7 = state.x72 ^ state.x7;

        state.x72 = state.x34 & state.x26;

        state.x72 = state.x2 ^ state.x72;

        state.x133 = state.x72 ^ state.x133;

        state.x73 = state.x133 ^ state.x73;

        state.x85 = state.x73 ^ state.x85;

        // Through the chain of self-XORs above, x25 becomes its old value XOR the old x85, x73 and
        // x133 XOR the new x72, that is x2 XOR (x34 AND x26); each intermediate field also keeps
        // its partial sum.
        state.x25 = state.x85 ^ state.x25;

        state.x85 = ~state.x25 & state.x17;

        // x73 and x133 both start as x25 OR x17; x73 is kept until it is combined with x86 after
        // x1 is folded, while x133 is reshaped at once.
        state.x73 = state.x25 | state.x17;

        state.x133 = state.x25 | state.x17;

        // XOR with x17 strips the OR bits that came from x17, leaving x25 AND NOT x17: x25=1,
        // x17=0 gives 1^0=1, while x25=1, x17=1 gives 1^1=0.
        state.x133 = state.x17 ^ state.x133;

        state.x133 = ~state.x133 & state.x33;

        // After the complement above and this mask, x133 is (NOT x25 OR x17) AND x33 AND NOT x9;
        // it is held unchanged until it is combined with the new x73 much later.
        state.x133 = ~state.x9 & state.x133;

        state.x106 = state.x25 | state.x106;

        state.x117 = ~state.x34 & state.x117;

        state.x117 = state.x155 ^ state.x117;

        state.x132 = state.x117 ^ state.x132;

        state.x57 = state.x132 ^ state.x57;

        // x57 has just been folded, so this and every later read of x57 in this block see the new
        // word; x132 keeps x57 AND x41 until x155 is rebuilt from it.
        state.x132 = state.x57 & state.x41;

        state.x147 = state.x132 ^ state.x147;

        // x147 takes x132 XOR its old value, is widened by x3 and then has x57 XORed in; it is
        // next read when x72 is rebuilt just before x36 is folded.
        state.x147 = state.x147 | state.x3;

        state.x147 = state.x57 ^ state.x147;

        state.x117 = state.x33 & state.x132;

        state.x117 = state.x132 ^ state.x117;

        state.x102 = state.x117 ^ state.x102;

        state.x102 = state.x25 | state.x102;

        // x41 AND NOT (x57 AND x41) reduces to x41 AND NOT x57, the same value x100 receives a few
        // steps later; the two fields then diverge.
        state.x117 = ~state.x132 & state.x41;

        state.x155 = ~state.x117 & state.x33;

        state.x72 = ~state.x117 & state.x33;

        state.x72 = ~state.x3 & state.x72;

        state.x82 = state.x117 ^ state.x33;

        state.x100 = ~state.x57 & state.x41;

        state.x100 = state.x33 & state.x100;

        state.x99 = ~state.x100 & state.x3;

        // x119 is a temporary here, x57 XOR its previous value, feeding the x74 chain before being
        // overwritten with x33 AND x57.
        state.x119 = state.x57 ^ state.x119;

        state.x74 = state.x119 | state.x3;

        state.x74 = state.x25 | state.x74;

        state.x74 = state.x119 ^ state.x74;

        state.x74 = state.x49 | state.x74;

        state.x119 = state.x33 & state.x57;

        // x56 ends as x33 AND x57 AND NOT x3, with the complement on the right operand; it enters
        // the x81 chain below.
        state.x56 = state.x119 & ~state.x3;

        state.x124 = ~state.x41 & state.x57;

        state.x154 = state.x124 ^ state.x154;

        state.x124 = state.x3 & state.x154;

        state.x124 = state.x25 | state.x124;

        // x138 = x57 OR x41 is read three times in this block, to update x66, x99 and x124.
        state.x138 = state.x57 | state.x41;

        state.x66 = state.x138 ^ state.x66;

        state.x72 = state.x66 ^ state.x72;

        state.x102 = state.x72 ^ state.x102;

        state.x99 = state.x138 ^ state.x99;

        state.x99 = ~state.x25 & state.x99;

        state.x72 = ~state.x57 & state.x3;

        // x66 is replaced by x57 XOR x41 only after its self-XOR result was consumed by the x72
        // step above; swapping these would lose that value.
        state.x66 = state.x57 ^ state.x41;

        state.x81 = state.x33 & state.x66;

        state.x81 = state.x117 ^ state.x81;

        state.x81 = ~state.x3 & state.x81;

        state.x81 = state.x119 ^ state.x81;

        state.x81 = ~state.x25 & state.x81;

        state.x81 = state.x56 ^ state.x81;

        state.x81 = state.x49 | state.x81;

        // The x81 chain alternates masks with x3, x25 and x49, so each term reaches only the bit
        // positions those words allow, and the result is combined with x102 before being folded
        // into x105.
        state.x81 = state.x102 ^ state.x81;

        state.x105 = state.x81 ^ state.x105;

        state.x143 = state.x66 ^ state.x143;

        // Because XOR only flips bits and is associative, x143 ends as its old value XOR x66 XOR
        // x3.
        state.x143 = state.x143 ^ state.x3;

        // x155 still holds NOT x117 AND x33 from earlier in the block; after this use it is
        // rebuilt twice from new terms.
        state.x155 = state.x66 ^ state.x155;

        state.x155 = ~state.x3 & state.x155;

        state.x155 = state.x82 ^ state.x155;

        state.x106 = state.x155 ^ state.x106;

        state.x155 = state.x3 & state.x66;

        state.x155 = state.x82 ^ state.x155;

        state.x99 = state.x155 ^ state.x99;

        state.x155 = state.x33 & state.x66;

        state.x155 = state.x132 ^ state.x155;

        state.x155 = state.x155 | state.x3;

        state.x155 = state.x154 ^ state.x155;

        state.x124 = state.x155 ^ state.x124;

        state.x124 = ~state.x49 & state.x124;

        state.x124 = state.x106 ^ state.x124;

        // x0 is folded here; the later steps that AND or OR with x0, such as those building x110,
        // x139 and x157, read this updated value rather than the one from entry.
        state.x0 = state.x124 ^ state.x0;

        state.x124 = ~state.x33 & state.x66;

        state.x124 = state.x138 ^ state.x124;

        state.x124 = state.x124 | state.x3;

        state.x124 = state.x100 ^ state.x124;

        state.x124 = ~state.x25 & state.x124;

        state.x124 = state.x143 ^ state.x124;

        state.x74 = state.x124 ^ state.x74;

        state.x14 = state.x74 ^ state.x14;

        state.x144 = state.x66 ^ state.x144;

        state.x72 = state.x144 ^ state.x72;

        state.x72 = state.x25 | state.x72;

        state.x72 = state.x147 ^ state.x72;

        state.x72 = state.x72 | state.x49;

        state.x72 = state.x99 ^ state.x72;

        // x36 is folded here, and the next step immediately derives x6 OR x36 from the new value.
        state.x36 = state.x72 ^ state.x36;

        // This x72 is neither read nor written again until it is XORed with x59 in the x44 block,
        // so it must survive unchanged through all the steps in between.
        state.x72 = state.x6 | state.x36;

        state.x59 = state.x130 | state.x59;

        state.x59 = state.x18 ^ state.x59;

        state.x48 = state.x59 ^ state.x48;

        // x48 has just been refreshed from x59; the steps that combine it into x70, x150, x131,
        // x93, x149, x107, x111 and x115 all see this value and must stay ahead of its
        // reassignment from x78.
        state.x70 = state.x70 & state.x48;

        state.x70 = state.x123 ^ state.x70;

        // x48 AND NOT x150 keeps a bit only where the new x48 is 1 and the old x150 is 0; x131,
        // x93, x107 and x115 use the same shape.
        state.x150 = state.x48 & ~state.x150;

        state.x150 = state.x122 ^ state.x150;

        state.x150 = ~state.x86 & state.x150;

        state.x131 = state.x48 & ~state.x131;

        state.x131 = state.x153 ^ state.x131;

        state.x93 = state.x48 & ~state.x93;

        state.x93 = state.x114 ^ state.x93;

        state.x93 = state.x86 | state.x93;

        state.x93 = state.x70 ^ state.x93;

        // x37 is folded here, and every read until its second fold uses this value; x93 is
        // recycled as scratch immediately after.
        state.x37 = state.x93 ^ state.x37;

        // With x103 still at its entry value, this is the same x37 OR x103 later written into x103
        // itself; the two copies are then combined with different terms.
        state.x93 = state.x37 | state.x103;

        state.x93 = state.x157 ^ state.x93;

        // NOT (x157 XOR (x37 OR x103)) AND x7 keeps x7 bits where the two words agree; x157 is
        // read at its entry value here and rebuilt from x146 just after.
        state.x93 = ~state.x93 & state.x7;

        state.x141 = state.x141 ^ state.x37;

        state.x157 = ~state.x146 & state.x37;

        state.x157 = state.x140 ^ state.x157;

        state.x70 = state.x157 & state.x7;

        state.x70 = state.x157 ^ state.x70;

        state.x70 = ~state.x70 & state.x61;

        state.x112 = state.x37 | state.x112;

        state.x112 = state.x77 ^ state.x112;

        state.x112 = state.x7 & state.x112;

        state.x159 = state.x159 & ~state.x37;

        state.x159 = state.x89 ^ state.x159;

        state.x159 = ~state.x159 & state.x7;

        state.x118 = state.x37 & ~state.x118;

        state.x118 = state.x146 ^ state.x118;

        state.x159 = state.x118 ^ state.x159;

        state.x158 = state.x158 & ~state.x37;

        state.x158 = state.x53 ^ state.x158;

        state.x93 = state.x158 ^ state.x93;

        state.x93 = state.x61 & state.x93;

        state.x140 = state.x140 & ~state.x37;

        state.x140 = state.x139 ^ state.x140;

        state.x140 = ~state.x140 & state.x7;

        state.x140 = state.x141 ^ state.x140;

        state.x93 = state.x140 ^ state.x93;

        // x2 is folded here; x93 is freed by this and refilled from x135 OR x2 in the next step.
        state.x2 = state.x93 ^ state.x2;

        // x93, x140 and x158 all receive x135 OR x2 because each is later combined with a
        // different word: x158 with x149, x93 with x2 OR x24, x140 with x24.
        state.x93 = state.x135 | state.x2;

        state.x140 = state.x135 | state.x2;

        // Bits of x135 where the new x2 is 0; the mirror term x2 AND NOT x135 is built into x118
        // by the next pair of steps.
        state.x141 = ~state.x2 & state.x135;

        state.x158 = state.x135 | state.x2;

        state.x118 = state.x2 | state.x135;

        // x135 XOR (x2 OR x135) leaves x2 AND NOT x135: with x2=1, x135=0 the OR is 1 and the XOR
        // gives 1, while both 1 give 1^1=0.
        state.x118 = state.x135 ^ state.x118;

        state.x103 = state.x37 | state.x103;

        state.x103 = state.x149 ^ state.x103;

        state.x67 = state.x37 | state.x67;

        state.x67 = state.x146 ^ state.x67;

        state.x112 = state.x67 ^ state.x112;

        state.x67 = ~state.x37 & state.x21;

        state.x146 = ~state.x37 & state.x146;

        state.x146 = state.x164 ^ state.x146;

        state.x164 = state.x37 | state.x5;

        // x149 and x89 both take x21 AND (x37 OR x5); x149 is mixed at once while x89 is kept for
        // the XOR with x114 below.
        state.x149 = state.x21 & state.x164;

        state.x89 = state.x21 & state.x164;

        // Masking out x5 turns x37 OR x5 into x37 AND NOT x5.
        state.x164 = ~state.x5 & state.x164;

        state.x149 = state.x164 ^ state.x149;

        state.x149 = ~state.x149 & state.x29;

        state.x164 = ~state.x37 & state.x21;

        state.x157 = state.x21 & state.x37;

        state.x114 = ~state.x37 & state.x5;

        state.x89 = state.x114 ^ state.x89;

        state.x101 = state.x89 ^ state.x101;

        state.x101 = state.x84 & state.x101;

        state.x114 = state.x21 & state.x114;

        state.x114 = state.x5 ^ state.x114;

        state.x89 = state.x37 & state.x5;

        state.x157 = state.x89 ^ state.x157;

        state.x157 = ~state.x157 & state.x29;

        state.x157 = state.x114 ^ state.x157;

        state.x153 = state.x21 & state.x89;

        state.x153 = ~state.x153 & state.x29;

        state.x153 = state.x120 ^ state.x153;

        state.x101 = state.x153 ^ state.x101;

        // x153 must read x101 OR x121 before the next step narrows x101 to x101 AND x121; in the
        // other order x153 would be x121 OR (x101 AND x121), which is just x121.
        state.x153 = state.x101 | state.x121;

        state.x101 = state.x121 & state.x101;

        state.x120 = ~state.x89 & state.x21;

        state.x120 = ~state.x120 & state.x29;

        state.x122 = ~state.x89 & state.x21;

        state.x122 = state.x37 ^ state.x122;

        state.x96 = state.x122 ^ state.x96;

        state.x96 = ~state.x96 & state.x84;

        state.x164 = state.x89 ^ state.x164;

        state.x122 = state.x164 & state.x29;

        state.x122 = state.x114 ^ state.x122;

        state.x122 = ~state.x122 & state.x84;

        state.x164 = state.x164 & state.x29;

        state.x89 = ~state.x89 & state.x5;

        state.x67 = state.x89 ^ state.x67;

        state.x164 = state.x67 ^ state.x164;

        state.x164 = ~state.x164 & state.x84;

        state.x164 = state.x157 ^ state.x164;

        state.x89 = ~state.x89 & state.x21;

        state.x89 = state.x37 ^ state.x89;

        state.x149 = state.x89 ^ state.x149;

        state.x96 = state.x149 ^ state.x96;

        // Same ordering rule as for x153: x149 takes x96 OR x121 before x96 is narrowed to x96 AND
        // x121.
        state.x149 = state.x96 | state.x121;

        state.x149 = state.x164 ^ state.x149;

        state.x149 = state.x149 ^ state.x48;

        // x158 still holds x135 OR x2, so this keeps bits of x149 only where both x135 and x2 are
        // 0.
        state.x158 = state.x149 & ~state.x158;

        state.x96 = state.x121 & state.x96;

        state.x96 = state.x164 ^ state.x96;

        // x34 is folded here, ending the stretch that read its entry value; x96 is reused at once
        // as NOT x34 AND x118 with the new word.
        state.x34 = state.x96 ^ state.x34;

        state.x96 = ~state.x34 & state.x118;

        state.x120 = state.x89 ^ state.x120;

        state.x122 = state.x120 ^ state.x122;

        state.x101 = state.x122 ^ state.x101;

        state.x52 = state.x101 ^ state.x52;

        state.x153 = state.x122 ^ state.x153;

        state.x62 = state.x153 ^ state.x62;

        state.x153 = state.x62 & ~state.x0;

        // x0 XOR (x62 AND NOT x0) equals x0 OR x62, since the masked term only contributes where
        // x0 is 0; e.g. x0=0, x62=1 gives 0^1=1.
        state.x153 = state.x0 ^ state.x153;

        state.x122 = state.x62 & state.x0;

        state.x88 = state.x37 | state.x88;

        state.x88 = state.x129 ^ state.x88;

        // x7 here is its value folded near the start; several terms in this block are limited to
        // its set bits in the same way.
        state.x88 = ~state.x88 & state.x7;

        state.x88 = state.x146 ^ state.x88;

        state.x70 = state.x88 ^ state.x70;

        state.x22 = state.x70 ^ state.x22;

        state.x98 = state.x37 | state.x98;

        state.x98 = state.x77 ^ state.x98;

        state.x98 = ~state.x98 & state.x7;

        state.x98 = state.x104 ^ state.x98;

        state.x98 = ~state.x98 & state.x61;

        state.x98 = state.x112 ^ state.x98;

        state.x4 = state.x98 ^ state.x4;

        // The next fields are basic two-input functions of the new x4 and x20: x98 is AND, x112
        // and x70 both come out as x20 AND NOT x4, x104 and x101 both as x4 AND NOT x20, x146 is
        // XOR and x129 is OR.
        state.x98 = state.x4 & state.x20;

        // NOT (x4 AND x20) AND x20 keeps x20 bits where x4 is 0: x4=1, x20=1 gives 0, while x4=0,
        // x20=1 gives 1.
        state.x112 = ~state.x98 & state.x20;

        state.x104 = ~state.x20 & state.x4;

        state.x77 = ~state.x36 & state.x104;

        state.x70 = ~state.x4 & state.x20;

        state.x88 = state.x36 & state.x70;

        state.x146 = state.x4 ^ state.x20;

        state.x129 = state.x20 | state.x4;

        // NOT x20 AND (x20 OR x4) reduces to x4 AND NOT x20, the same value as x104.
        state.x101 = ~state.x20 & state.x129;

        // x139 has carried x45 AND x29 since the start of the pass; ORing in the refreshed x37
        // here is its last use in that role.
        state.x139 = state.x37 | state.x139;

        state.x139 = state.x113 ^ state.x139;

        state.x139 = state.x139 & state.x7;

        state.x139 = state.x103 ^ state.x139;

        state.x139 = state.x139 & state.x61;

        state.x139 = state.x159 ^ state.x139;

        state.x16 = state.x139 ^ state.x16;

        state.x107 = state.x48 & ~state.x107;

        state.x107 = state.x13 ^ state.x107;

        state.x107 = state.x86 | state.x107;

        state.x111 = state.x48 & state.x111;

        state.x111 = state.x110 ^ state.x111;

        state.x150 = state.x111 ^ state.x150;

        state.x15 = state.x150 ^ state.x15;

        // x39 is read at its entry value here; it is folded only at the very end of the pass, so
        // every earlier use of x39 sees the previous state.
        state.x150 = state.x15 ^ state.x39;

        state.x111 = state.x150 & state.x31;

        state.x111 = state.x151 ^ state.x111;

        state.x71 = state.x111 ^ state.x71;

        state.x111 = ~state.x61 & state.x15;

        // x61 OR (x15 AND NOT x61) is simply x61 OR x15; the next step then clears the bits where
        // x39 is 1.
        state.x151 = state.x61 | state.x111;

        state.x151 = state.x151 & ~state.x39;

        state.x110 = ~state.x39 & state.x111;

        // x111 XOR (x111 AND NOT x39) leaves x111 AND x39, that is x15 AND x39 AND NOT x61.
        state.x110 = state.x111 ^ state.x110;

        state.x110 = state.x110 & state.x31;

        state.x13 = state.x111 ^ state.x39;

        state.x13 = state.x31 & state.x13;

        // x111 is widened to x39 OR x111 only after x110 and x13 have read its narrower value.
        state.x111 = state.x39 | state.x111;

        state.x139 = state.x15 ^ state.x61;

        state.x136 = state.x139 ^ state.x136;

        state.x159 = ~state.x39 & state.x15;

        state.x68 = state.x159 ^ state.x68;

        state.x68 = state.x68 & ~state.x23;

        state.x159 = state.x15 & ~state.x39;

        state.x159 = state.x139 ^ state.x159;

        state.x159 = state.x159 & state.x31;

        state.x159 = state.x151 ^ state.x159;

        state.x159 = state.x23 | state.x159;

        state.x151 = state.x15 | state.x61;

        state.x103 = ~state.x151 & state.x31;

        state.x103 = state.x150 ^ state.x103;

        state.x79 = state.x103 ^ state.x79;

        state.x151 = state.x39 | state.x151;

        // x15 XOR (x39 OR x15 OR x61) is 0 wherever x15 is 1 and x39 OR x61 elsewhere, i.e. (x39
        // OR x61) AND NOT x15.
        state.x151 = state.x15 ^ state.x151;

        state.x103 = ~state.x15 & state.x61;

        // NOT (x61 AND NOT x15) AND x61 reduces to x61 AND x15.
        state.x150 = ~state.x103 & state.x61;

        state.x150 = state.x39 | state.x150;

        state.x150 = state.x103 ^ state.x150;

        state.x150 = state.x31 & state.x150;

        state.x150 = state.x139 ^ state.x150;

        state.x160 = state.x150 ^ state.x160;

        state.x76 = state.x103 ^ state.x76;

        state.x76 = state.x76 & ~state.x23;

        state.x76 = state.x110 ^ state.x76;

        state.x76 = ~state.x76 & state.x7;

        state.x76 = state.x79 ^ state.x76;

        // x32 is folded here and then paired with x16 and x0 to form the two-input terms used by
        // the x24 block.
        state.x32 = state.x76 ^ state.x32;

        // x76 is x32 AND NOT x16; x79 below reduces to x32 AND x16, the same as x150, and x89
        // reduces to x16 OR x32, the same as x113, while x164 is their XOR.
        state.x76 = ~state.x16 & state.x32;

        state.x79 = ~state.x76 & state.x32;

        state.x110 = state.x0 | state.x32;

        state.x150 = state.x16 & state.x32;

        state.x139 = state.x150 & state.x0;

        state.x113 = state.x16 | state.x32;

        state.x120 = ~state.x32 & state.x16;

        state.x89 = state.x120 | state.x32;

        state.x164 = state.x16 ^ state.x32;

        // x0 here carries its fold from earlier in the pass, so x110, x139 and x157 include that
        // update.
        state.x157 = state.x0 | state.x164;

        state.x103 = state.x39 | state.x103;

        state.x13 = state.x103 ^ state.x13;

        state.x142 = state.x13 ^ state.x142;

        state.x142 = state.x7 & state.x142;

        state.x142 = state.x160 ^ state.x142;

        state.x50 = state.x142 ^ state.x50;

        state.x142 = state.x15 & state.x61;

        state.x111 = state.x142 ^ state.x111;

        state.x111 = state.x31 | state.x111;

        state.x111 = state.x128 ^ state.x111;

        state.x94 = state.x111 ^ state.x94;

        state.x94 = state.x94 & state.x7;

        state.x94 = state.x71 ^ state.x94;

        // x28 is folded here; the following steps form the combinations of x28, x6 and x36 used by
        // the x44 block.
        state.x28 = state.x94 ^ state.x28;

        state.x94 = state.x28 | state.x6;

        // x36 AND NOT (x28 OR x6) sets a bit only where x36 is 1 and both x28 and x6 are 0.
        state.x94 = state.x36 & ~state.x94;

        // x71 is overwritten here; its earlier self-XOR result was consumed by the x94 step above,
        // so that read must stay before this line.
        state.x71 = state.x28 | state.x36;

        state.x111 = state.x28 | state.x6;

        state.x128 = state.x6 & ~state.x28;

        state.x160 = state.x128 & ~state.x36;

        // x160 and x128 receive the same x6 AND NOT x28 AND NOT x36; each is later combined with a
        // different term.
        state.x128 = state.x128 & ~state.x36;

        state.x13 = state.x6 & ~state.x28;

        state.x142 = state.x142 & ~state.x39;

        state.x103 = state.x142 & state.x31;

        state.x103 = state.x136 ^ state.x103;

        state.x68 = state.x103 ^ state.x68;

        state.x68 = ~state.x68 & state.x7;

        state.x142 = ~state.x142 & state.x31;

        state.x142 = state.x151 ^ state.x142;

        state.x159 = state.x142 ^ state.x159;

        state.x68 = state.x159 ^ state.x68;

        state.x54 = state.x68 ^ state.x54;

        state.x68 = ~state.x0 & state.x54;

        state.x115 = state.x48 & ~state.x115;

        state.x115 = state.x95 ^ state.x115;

        state.x107 = state.x115 ^ state.x107;

        // x19 is folded here; the block after it masks or ORs x3, x35, x91, x92, x116, x125, x134,
        // x162 and x163 with x19 and rebuilds several of them from their old values, so each old
        // value is read before its own reassignment.
        state.x19 = state.x107 ^ state.x19;

        state.x107 = state.x3 & ~state.x19;

        state.x107 = state.x134 ^ state.x107;

        state.x107 = state.x107 & ~state.x11;

        // x162 takes x19 OR its old value, then x91 and x11 are XORed in; x91 is still its entry
        // value here, being rewritten only further down.
        state.x162 = state.x19 | state.x162;

        state.x162 = state.x91 ^ state.x162;

        state.x162 = state.x162 ^ state.x11;

        // x116 is read at its old value three times in this block before being narrowed to NOT x19
        // AND x116.
        state.x115 = ~state.x19 & state.x92;

        state.x115 = state.x116 ^ state.x115;

        state.x95 = state.x19 | state.x91;

        state.x95 = state.x3 ^ state.x95;

        state.x108 = state.x95 ^ state.x108;

        state.x95 = ~state.x19 & state.x35;

        state.x95 = state.x92 ^ state.x95;

        state.x95 = state.x95 & state.x11;

        // x159 and x142 both start as x19 OR x35; x159 gets x91 XORed in while x142 is immediately
        // replaced.
        state.x159 = state.x19 | state.x35;

        state.x159 = state.x91 ^ state.x159;

        state.x159 = state.x11 | state.x159;

        state.x142 = state.x19 | state.x35;

        state.x151 = state.x116 ^ state.x19;

        state.x151 = ~state.x151 & state.x11;

        state.x151 = state.x142 ^ state.x151;

        state.x151 = state.x57 | state.x151;

        state.x142 = ~state.x19 & state.x3;

        state.x142 = state.x11 | state.x142;

        state.x103 = ~state.x19 & state.x134;

        state.x103 = state.x134 ^ state.x103;

        state.x126 = state.x103 ^ state.x126;

        state.x126 = state.x57 | state.x126;

        state.x107 = state.x103 ^ state.x107;

        state.x107 = state.x57 | state.x107;

        state.x95 = state.x103 ^ state.x95;

        state.x95 = state.x95 & ~state.x57;

        state.x95 = state.x19 ^ state.x95;

        state.x95 = ~state.x95 & state.x27;

        state.x161 = state.x103 ^ state.x161;

        state.x103 = state.x11 | state.x19;

        state.x151 = state.x103 ^ state.x151;

        state.x151 = ~state.x151 & state.x27;

        state.x103 = ~state.x19 & state.x116;

        state.x103 = state.x35 ^ state.x103;

        state.x103 = state.x103 & state.x11;

        state.x103 = state.x35 ^ state.x103;

        state.x103 = state.x57 | state.x103;

        state.x136 = state.x19 | state.x91;

        // x134 was read at its old value above; only after those reads is it narrowed to NOT x19
        // AND x134.
        state.x134 = ~state.x19 & state.x134;

        state.x134 = state.x92 ^ state.x134;

        state.x75 = state.x134 ^ state.x75;

        state.x75 = state.x75 & ~state.x57;

        state.x75 = state.x162 ^ state.x75;

        state.x162 = ~state.x19 & state.x125;

        state.x162 = state.x3 ^ state.x162;

        state.x162 = state.x162 & state.x11;

        state.x162 = state.x136 ^ state.x162;

        state.x126 = state.x162 ^ state.x126;

        state.x116 = ~state.x19 & state.x116;

        state.x116 = state.x91 ^ state.x116;

        state.x91 = ~state.x116 & state.x11;

        state.x91 = state.x115 ^ state.x91;

        state.x103 = state.x91 ^ state.x103;

        state.x151 = state.x103 ^ state.x151;

        // x42 is folded with the x151 result, which combines terms masked by x27 and by x57.
        state.x42 = state.x151 ^ state.x42;

        state.x142 = state.x116 ^ state.x142;

        state.x107 = state.x142 ^ state.x107;

        state.x95 = state.x107 ^ state.x95;

        state.x38 = state.x95 ^ state.x38;

        // x163 becomes x125 XOR (x19 OR x163) and is kept until it is folded into x87 at the start
        // of the x44 chain.
        state.x163 = state.x19 | state.x163;

        state.x163 = state.x125 ^ state.x163;

        state.x159 = state.x163 ^ state.x159;

        state.x159 = state.x159 & ~state.x57;

        state.x159 = state.x161 ^ state.x159;

        state.x159 = ~state.x159 & state.x27;

        state.x159 = state.x126 ^ state.x159;

        // x24 is folded here; the long block after it combines the new x24 with x2, x135, x149,
        // x32, x0 and x16.
        state.x24 = state.x159 ^ state.x24;

        state.x159 = state.x2 | state.x24;

        // x93 still holds x135 OR x2, so this gives (x2 OR x24) XOR (x135 OR x2).
        state.x93 = state.x159 ^ state.x93;

        state.x158 = state.x93 ^ state.x158;

        state.x158 = ~state.x158 & state.x32;

        state.x159 = state.x135 | state.x159;

        // After these two ORs x159 is x149 OR x135 OR x2 OR x24.
        state.x159 = state.x149 | state.x159;

        state.x89 = state.x24 & state.x89;

        state.x89 = state.x32 ^ state.x89;

        state.x126 = state.x135 | state.x24;

        state.x161 = state.x24 & state.x120;

        state.x125 = state.x2 ^ state.x24;

        state.x95 = state.x149 | state.x125;

        // x107 and x116 both start as x125 AND NOT x135, where x125 = x2 XOR x24; x107 then gets
        // x2 XORed in.
        state.x107 = ~state.x135 & state.x125;

        state.x107 = state.x2 ^ state.x107;

        state.x142 = state.x125 ^ state.x135;

        state.x116 = ~state.x135 & state.x125;

        state.x151 = state.x24 & state.x32;

        state.x151 = state.x0 | state.x151;

        state.x151 = state.x89 ^ state.x151;

        // x89 becomes x2 AND NOT x24 and seeds x103, x159 and x91 before it is rebuilt.
        state.x89 = ~state.x24 & state.x2;

        state.x103 = ~state.x135 & state.x89;

        state.x103 = state.x103 & ~state.x149;

        state.x159 = state.x89 ^ state.x159;

        state.x159 = ~state.x159 & state.x32;

        // x89 OR x24 with x89 = x2 AND NOT x24 reduces to x2 OR x24.
        state.x91 = state.x89 | state.x24;

        state.x115 = state.x91 ^ state.x135;

        state.x103 = state.x115 ^ state.x103;

        state.x89 = ~state.x149 & state.x89;

        state.x89 = state.x93 ^ state.x89;

        state.x89 = state.x32 & state.x89;

        state.x89 = state.x103 ^ state.x89;

        state.x103 = state.x24 & state.x2;

        state.x93 = ~state.x149 & state.x103;

        state.x93 = state.x107 ^ state.x93;

        state.x93 = ~state.x93 & state.x32;

        state.x115 = ~state.x135 & state.x103;

        state.x115 = state.x103 ^ state.x115;

        state.x95 = state.x115 ^ state.x95;

        state.x95 = ~state.x95 & state.x32;

        state.x115 = ~state.x149 & state.x115;

        state.x115 = state.x126 ^ state.x115;

        state.x93 = state.x115 ^ state.x93;

        state.x103 = state.x149 | state.x103;

        state.x103 = state.x142 ^ state.x103;

        state.x159 = state.x103 ^ state.x159;

        // x164 still holds x16 XOR x32 from the x32 block, so x103 becomes x16 XOR x32 XOR x24.
        state.x103 = state.x164 ^ state.x24;

        state.x142 = ~state.x120 & state.x24;

        state.x142 = state.x150 ^ state.x142;

        state.x115 = state.x24 & state.x150;

        state.x157 = state.x115 ^ state.x157;

        state.x115 = ~state.x135 & state.x24;

        state.x140 = state.x24 ^ state.x140;

        state.x126 = ~state.x140 & state.x149;

        state.x126 = state.x107 ^ state.x126;

        state.x95 = state.x126 ^ state.x95;

        state.x126 = ~state.x164 & state.x24;

        state.x126 = state.x164 ^ state.x126;

        // x113 held x16 OR x32, so NOT x113 AND x24 keeps x24 bits where both x16 and x32 are 0.
        state.x113 = ~state.x113 & state.x24;

        state.x113 = state.x120 ^ state.x113;

        state.x107 = ~state.x2 & state.x24;

        // NOT (x24 AND NOT x2) AND x24 reduces to x24 AND x2.
        state.x162 = ~state.x107 & state.x24;

        state.x136 = state.x135 | state.x162;

        state.x136 = state.x125 ^ state.x136;

        state.x136 = ~state.x149 & state.x136;

        state.x136 = state.x140 ^ state.x136;

        state.x158 = state.x136 ^ state.x158;

        state.x116 = state.x162 ^ state.x116;

        state.x115 = state.x162 ^ state.x115;

        state.x162 = ~state.x135 & state.x107;

        // x107 XOR (x107 AND NOT x135) leaves x107 AND x135.
        state.x162 = state.x107 ^ state.x162;

        state.x136 = ~state.x162 & state.x32;

        state.x140 = state.x135 | state.x107;

        // x107 XOR (x135 OR x107) leaves x135 AND NOT x107.
        state.x140 = state.x107 ^ state.x140;

        state.x140 = ~state.x140 & state.x149;

        state.x140 = state.x125 ^ state.x140;

        state.x136 = state.x140 ^ state.x136;

        state.x140 = state.x149 | state.x107;

        state.x140 = state.x115 ^ state.x140;

        state.x140 = state.x32 & state.x140;

        state.x140 = state.x162 ^ state.x140;

        state.x107 = state.x135 | state.x107;

        state.x107 = state.x91 ^ state.x107;

        state.x107 = state.x149 | state.x107;

        state.x107 = state.x116 ^ state.x107;

        state.x107 = state.x107 ^ state.x32;

        state.x116 = ~state.x76 & state.x24;

        state.x116 = state.x79 ^ state.x116;

        // x91 and, two steps later, x116 both take x0 OR x116; they diverge only through the word
        // XORed into each.
        state.x91 = state.x0 | state.x116;

        state.x91 = state.x113 ^ state.x91;

        state.x116 = state.x0 | state.x116;

        state.x116 = state.x76 ^ state.x116;

        state.x113 = ~state.x32 & state.x24;

        state.x113 = state.x120 ^ state.x113;

        state.x113 = state.x0 | state.x113;

        state.x113 = state.x142 ^ state.x113;

        state.x79 = ~state.x79 & state.x24;

        state.x79 = state.x164 ^ state.x79;

        state.x79 = state.x0 | state.x79;

        state.x79 = state.x161 ^ state.x79;

        state.x161 = ~state.x32 & state.x24;

        // x32 XOR (x24 AND NOT x32) is x32 OR x24; x164 reads it masked by NOT x0 before x161
        // itself is ORed with x0.
        state.x161 = state.x32 ^ state.x161;

        state.x164 = state.x161 & ~state.x0;

        state.x164 = state.x24 ^ state.x164;

        state.x161 = state.x0 | state.x161;

        // x76 still holds x32 AND NOT x16, so this narrows it to x24 AND x32 AND NOT x16.
        state.x76 = state.x24 & state.x76;

        state.x76 = state.x32 ^ state.x76;

        state.x161 = state.x76 ^ state.x161;

        state.x142 = state.x0 | state.x76;

        state.x142 = state.x103 ^ state.x142;

        state.x120 = ~state.x32 & state.x24;

        state.x120 = state.x0 | state.x120;

        state.x120 = state.x126 ^ state.x120;

        state.x150 = state.x24 & state.x150;

        state.x150 = state.x16 ^ state.x150;

        state.x150 = state.x0 & state.x150;

        state.x150 = state.x103 ^ state.x150;

        state.x87 = state.x163 ^ state.x87;

        state.x87 = state.x57 | state.x87;

        state.x87 = state.x108 ^ state.x87;

        state.x87 = state.x87 & state.x27;

        state.x87 = state.x75 ^ state.x87;

        // x44 is folded here; the block that follows builds combinations of x44, x6, x28 and x36.
        state.x44 = state.x87 ^ state.x44;

        state.x87 = state.x44 & ~state.x6;

        state.x75 = ~state.x44 & state.x6;

        state.x108 = state.x75 & ~state.x28;

        // x75 XOR (x75 AND NOT x28) leaves x75 AND x28, i.e. x6 AND x28 AND NOT x44, before x36 is
        // masked out.
        state.x108 = state.x75 ^ state.x108;

        state.x108 = state.x108 & ~state.x36;

        state.x75 = state.x75 & ~state.x28;

        state.x75 = state.x87 ^ state.x75;

        // x163 and x75 take the same value here and are then combined with different terms.
        state.x163 = state.x75 & ~state.x36;

        state.x75 = state.x75 & ~state.x36;

        state.x103 = state.x44 ^ state.x6;

        state.x126 = state.x103 & ~state.x28;

        state.x162 = state.x44 & state.x6;

        state.x115 = ~state.x162 & state.x6;

        // x71 still holds x28 OR x36 from the x28 block.
        state.x71 = state.x115 ^ state.x71;

        state.x125 = state.x28 | state.x115;

        state.x125 = state.x87 ^ state.x125;

        state.x125 = state.x125 ^ state.x36;

        state.x111 = state.x115 ^ state.x111;

        state.x134 = state.x111 & ~state.x36;

        state.x75 = state.x111 ^ state.x75;

        state.x13 = state.x162 ^ state.x13;

        state.x160 = state.x13 ^ state.x160;

        state.x92 = ~state.x28 & state.x162;

        state.x92 = state.x92 & ~state.x36;

        state.x92 = state.x115 ^ state.x92;

        state.x115 = state.x28 | state.x162;

        state.x67 = state.x6 | state.x44;

        state.x114 = ~state.x28 & state.x67;

        state.x123 = state.x28 | state.x67;

        // x67 XOR (x28 OR x67) leaves x28 AND NOT x67, and x36 is XORed on top next.
        state.x123 = state.x67 ^ state.x123;

        state.x123 = state.x123 ^ state.x36;

        state.x59 = state.x28 | state.x67;

        state.x59 = state.x87 ^ state.x59;

        // The x72 held since x36 was folded, x6 OR x36, is finally consumed here.
        state.x72 = state.x59 ^ state.x72;

        state.x59 = ~state.x28 & state.x67;

        state.x59 = state.x162 ^ state.x59;

        state.x59 = state.x59 & ~state.x36;

        // (x6 OR x44) AND NOT x6 reduces to x44 AND NOT x6, the value x87 already had at the start
        // of this block.
        state.x87 = state.x67 & ~state.x6;

        state.x163 = state.x87 ^ state.x163;

        state.x126 = state.x87 ^ state.x126;

        state.x128 = state.x126 ^ state.x128;

        state.x126 = ~state.x126 & state.x36;

        state.x126 = state.x111 ^ state.x126;

        state.x111 = state.x28 | state.x87;

        state.x111 = state.x162 ^ state.x111;

        state.x134 = state.x111 ^ state.x134;

        state.x114 = state.x87 ^ state.x114;

        state.x114 = state.x36 | state.x114;

        state.x114 = state.x13 ^ state.x114;

        state.x67 = state.x28 | state.x67;

        state.x67 = state.x103 ^ state.x67;

        state.x59 = state.x67 ^ state.x59;

        // x48 is reassigned only after every step that needed its earlier value; x78 and x69 are
        // read here before being rebuilt from x25 and the new x48.
        state.x48 = state.x78 & state.x48;

        state.x48 = state.x69 ^ state.x48;

        state.x86 = state.x48 | state.x86;

        state.x86 = state.x131 ^ state.x86;

        // x1 is folded here; the block after it forms combinations of the new x1 with x17, x25,
        // x33, x9 and x63.
        state.x1 = state.x86 ^ state.x1;

        state.x86 = state.x17 & state.x1;

        // x17 AND NOT (x17 AND x1) reduces to x17 AND NOT x1.
        state.x131 = state.x17 & ~state.x86;

        state.x131 = state.x25 | state.x131;

        state.x131 = state.x33 & state.x131;

        // x73 has held x25 OR x17 since the start of the pass, and x133 the masked value built
        // there; both are consumed here.
        state.x73 = state.x86 ^ state.x73;

        state.x73 = ~state.x73 & state.x33;

        state.x133 = state.x73 ^ state.x133;

        state.x133 = state.x63 | state.x133;

        state.x73 = state.x86 & ~state.x25;

        // x86 XOR (x86 AND NOT x25) leaves x86 AND x25, i.e. x17 AND x1 AND x25.
        state.x73 = state.x86 ^ state.x73;

        state.x86 = state.x33 & state.x73;

        state.x73 = ~state.x73 & state.x33;

        state.x48 = state.x1 ^ state.x17;

        state.x69 = state.x25 | state.x48;

        state.x78 = state.x25 | state.x48;

        state.x78 = state.x48 ^ state.x78;

        state.x78 = ~state.x78 & state.x33;

        state.x67 = state.x48 & ~state.x25;

        // x48 XOR (x48 AND NOT x25) leaves x48 AND x25, with x48 = x1 XOR x17.
        state.x67 = state.x48 ^ state.x67;

        state.x86 = state.x67 ^ state.x86;

        state.x131 = state.x67 ^ state.x131;

        // x85 has held NOT x25 AND x17 since near the start; XOR with x48 mixes in x1 XOR x17.
        state.x85 = state.x48 ^ state.x85;

        state.x78 = state.x85 ^ state.x78;

        state.x78 = state.x9 | state.x78;

        state.x78 = state.x131 ^ state.x78;

        state.x78 = state.x63 | state.x78;

        // x131 must take x33 AND x85 before x85 is narrowed to NOT x33 AND x85 in the next step.
        state.x131 = state.x33 & state.x85;

        state.x85 = ~state.x33 & state.x85;

        state.x48 = state.x25 | state.x48;

        state.x48 = state.x1 ^ state.x48;

        state.x67 = state.x1 & ~state.x17;

        state.x67 = state.x67 ^ state.x25;

        state.x85 = state.x67 ^ state.x85;

        state.x103 = state.x25 | state.x1;

        state.x103 = state.x33 & ~state.x103;

        state.x103 = state.x48 ^ state.x103;

        state.x103 = ~state.x9 & state.x103;

        state.x48 = state.x1 | state.x17;

        state.x13 = state.x33 & state.x48;

        state.x13 = state.x67 ^ state.x13;

        state.x103 = state.x13 ^ state.x103;

        state.x48 = ~state.x17 & state.x48;

        state.x131 = state.x48 ^ state.x131;

        state.x131 = state.x9 | state.x131;

        state.x131 = state.x86 ^ state.x131;

        // x131 is ANDed with x63 here, while x133 and x78 above were ORed with it; x131 later
        // reaches x26 through its XOR with x116.
        state.x131 = state.x63 & state.x131;

        state.x65 = state.x1 | state.x65;

        state.x65 = state.x97 ^ state.x65;

        // x60 is folded here and then used as a mask in the x22, x52 and x38 combinations that
        // follow.
        state.x60 = state.x65 ^ state.x60;

        state.x65 = state.x38 | state.x60;

        state.x128 = state.x60 & ~state.x128;

        state.x128 = state.x75 ^ state.x128;

        state.x71 = state.x60 & state.x71;

        state.x71 = state.x108 ^ state.x71;

        state.x71 = state.x71 | state.x52;

        state.x108 = state.x60 & ~state.x22;

        // x22 OR (x60 AND NOT x22) reduces to x22 OR x60, the same value given to x163 a few steps
        // later.
        state.x75 = state.x22 | state.x108;

        state.x94 = state.x60 & ~state.x94;

        state.x94 = state.x134 ^ state.x94;

        state.x115 = state.x60 & ~state.x115;

        state.x115 = state.x163 ^ state.x115;

        state.x115 = state.x52 | state.x115;

        state.x163 = state.x22 | state.x60;

        state.x92 = state.x60 & state.x92;

        state.x92 = state.x125 ^ state.x92;

        state.x71 = state.x92 ^ state.x71;

        // x3 is folded here; later uses of x3, such as x13 and x127 near the end, see the new
        // value.
        state.x3 = state.x71 ^ state.x3;

        state.x59 = state.x60 & ~state.x59;

        state.x59 = state.x126 ^ state.x59;

        state.x115 = state.x59 ^ state.x115;

        state.x115 = state.x115 ^ state.x17;

        state.x59 = state.x60 & state.x22;

        state.x126 = state.x22 & ~state.x60;

        state.x71 = state.x38 & ~state.x126;

        // x22 AND NOT (x22 AND NOT x60) reduces to x22 AND x60, the same value as x59 just above.
        state.x92 = state.x22 & ~state.x126;

        state.x72 = state.x60 & state.x72;

        state.x72 = state.x123 ^ state.x72;

        state.x72 = state.x52 | state.x72;

        state.x72 = state.x94 ^ state.x72;

        state.x23 = state.x72 ^ state.x23;

        state.x160 = state.x60 & state.x160;

        state.x160 = state.x114 ^ state.x160;

        // The complement sits on x52 here, so the x114 term survives only where x52 is 0.
        state.x160 = ~state.x52 & state.x160;

        state.x160 = state.x128 ^ state.x160;

        state.x5 = state.x160 ^ state.x5;

        state.x160 = state.x60 ^ state.x22;

        state.x127 = state.x1 | state.x127;

        state.x127 = state.x80 ^ state.x127;

        state.x10 = state.x127 ^ state.x10;

        state.x127 = ~state.x25 & state.x1;

        state.x127 = state.x17 ^ state.x127;

        state.x73 = state.x127 ^ state.x73;

        state.x127 = state.x25 | state.x1;

        // x1 XOR (x25 OR x1) leaves x25 AND NOT x1; e.g. x25=1, x1=0 gives 1^0=1.
        state.x127 = state.x1 ^ state.x127;

        state.x80 = ~state.x127 & state.x33;

        state.x80 = state.x69 ^ state.x80;

        state.x80 = state.x9 | state.x80;

        state.x137 = state.x1 | state.x137;

        state.x137 = state.x152 ^ state.x137;

        // x8 is folded here; most of the next steps AND a prepared term with x8 and XOR in
        // another, several are then masked or ORed with x62, and the results reach x41, x27, x31
        // and x84.
        state.x8 = state.x137 ^ state.x8;

        state.x151 = state.x8 & state.x151;

        state.x151 = state.x116 ^ state.x151;

        state.x151 = state.x62 & state.x151;

        state.x157 = state.x8 & state.x157;

        state.x157 = state.x79 ^ state.x157;

        state.x157 = state.x157 | state.x62;

        state.x76 = state.x8 & state.x76;

        state.x76 = state.x139 ^ state.x76;

        state.x76 = state.x62 | state.x76;

        state.x120 = state.x8 & state.x120;

        state.x120 = state.x91 ^ state.x120;

        state.x120 = ~state.x62 & state.x120;

        state.x161 = state.x8 & state.x161;

        state.x161 = state.x113 ^ state.x161;

        state.x76 = state.x161 ^ state.x76;

        state.x41 = state.x76 ^ state.x41;

        // Unlike its neighbours, this complements the earlier x164 before masking with x8.
        state.x164 = ~state.x164 & state.x8;

        state.x164 = state.x142 ^ state.x164;

        state.x157 = state.x164 ^ state.x157;

        state.x27 = state.x157 ^ state.x27;

        state.x157 = ~state.x27 & state.x5;

        // x5 XOR (x5 AND NOT x27) leaves x5 AND x27.
        state.x157 = state.x5 ^ state.x157;

        state.x142 = state.x27 | state.x5;

        state.x76 = state.x5 ^ state.x27;

        state.x161 = ~state.x27 & state.x5;

        state.x151 = state.x164 ^ state.x151;

        state.x31 = state.x151 ^ state.x31;

        state.x110 = state.x8 & state.x110;

        state.x110 = state.x150 ^ state.x110;

        state.x120 = state.x110 ^ state.x120;

        // x84 is folded here; x120 and x110 then take x5 OR x84 and x5 AND NOT x84.
        state.x84 = state.x120 ^ state.x84;

        state.x120 = state.x5 | state.x84;

        state.x110 = ~state.x84 & state.x5;

        state.x64 = ~state.x1 & state.x64;

        state.x64 = state.x145 ^ state.x64;

        // x58 is folded here; with x34 it yields x145 as XOR, x151 as x34 AND NOT x58, x164 and
        // x113 both as x34 OR x58, x91 as x58 AND NOT x34 and x139 as x58 AND x34.
        state.x58 = state.x64 ^ state.x58;

        state.x64 = state.x42 & state.x58;

        state.x145 = state.x34 ^ state.x58;

        state.x150 = state.x42 & state.x145;

        state.x151 = ~state.x58 & state.x34;

        state.x164 = state.x58 | state.x151;

        state.x113 = state.x34 | state.x58;

        state.x91 = ~state.x34 & state.x58;

        state.x139 = ~state.x91 & state.x58;

        state.x79 = ~state.x91 & state.x50;

        state.x116 = ~state.x25 & state.x1;

        state.x137 = ~state.x33 & state.x116;

        state.x137 = state.x9 | state.x137;

        state.x137 = state.x85 ^ state.x137;

        state.x133 = state.x137 ^ state.x133;

        state.x40 = state.x133 ^ state.x40;

        state.x140 = state.x40 & ~state.x140;

        state.x140 = state.x136 ^ state.x140;

        // x15 is folded a second time in this pass; its first fold fed the steps in between.
        state.x15 = state.x140 ^ state.x15;

        state.x140 = state.x15 & ~state.x23;

        state.x136 = state.x31 | state.x15;

        state.x133 = state.x15 & state.x23;

        state.x89 = state.x40 & ~state.x89;

        state.x89 = state.x158 ^ state.x89;

        // x1 is XORed in at its folded value; x158 then holds this result AND x115.
        state.x89 = state.x89 ^ state.x1;

        state.x158 = state.x89 & state.x115;

        state.x95 = state.x40 & ~state.x95;

        state.x95 = state.x107 ^ state.x95;

        // Second fold of x37; the x21 block near the end reads this value.
        state.x37 = state.x95 ^ state.x37;

        state.x95 = state.x37 & ~state.x5;

        state.x107 = state.x5 | state.x37;

        state.x93 = state.x40 & state.x93;

        state.x93 = state.x159 ^ state.x93;

        // Second fold of x19; x93 and x159 are rebuilt from it and x27 at once.
        state.x19 = state.x93 ^ state.x19;

        state.x93 = state.x19 & ~state.x27;

        state.x159 = state.x27 | state.x19;

        state.x116 = state.x33 & state.x116;

        state.x116 = state.x127 ^ state.x116;

        state.x116 = state.x9 | state.x116;

        state.x116 = state.x73 ^ state.x116;

        state.x131 = state.x116 ^ state.x131;

        // x26 is folded here and then combined with the x34, x58, x42, x50, x135 and x2 terms
        // prepared above.
        state.x26 = state.x131 ^ state.x26;

        state.x131 = state.x26 & ~state.x113;

        state.x131 = state.x42 & state.x131;

        state.x73 = state.x26 & ~state.x58;

        state.x73 = state.x42 | state.x73;

        state.x113 = state.x113 ^ state.x26;

        state.x131 = state.x113 ^ state.x131;

        state.x127 = state.x26 & state.x34;

        state.x127 = state.x58 ^ state.x127;

        state.x127 = state.x42 & state.x127;

        state.x137 = state.x26 & ~state.x91;

        state.x137 = state.x151 ^ state.x137;

        state.x85 = state.x42 & state.x137;

        state.x85 = state.x139 ^ state.x85;

        state.x152 = state.x26 & state.x164;

        state.x152 = state.x34 ^ state.x152;

        state.x64 = state.x152 ^ state.x64;

        state.x64 = state.x50 & state.x64;

        state.x152 = state.x135 | state.x26;

        state.x69 = state.x2 | state.x152;

        state.x152 = state.x2 | state.x152;

        // x26 XOR (x2 OR x135 OR x26) is 0 wherever x26 is 1, so it equals (x2 OR x135) AND NOT
        // x26; x69 keeps the unreduced OR.
        state.x152 = state.x26 ^ state.x152;

        state.x128 = state.x26 & ~state.x34;

        state.x128 = state.x145 ^ state.x128;

        state.x114 = state.x42 & state.x128;

        state.x128 = ~state.x42 & state.x128;

        state.x72 = state.x26 & ~state.x139;

        state.x72 = state.x58 ^ state.x72;

        state.x94 = state.x26 & state.x135;

        state.x123 = state.x94 & ~state.x34;

        state.x123 = state.x118 ^ state.x123;

        state.x123 = ~state.x105 & state.x123;

        state.x125 = ~state.x2 & state.x94;

        state.x134 = state.x94 ^ state.x2;

        state.x134 = state.x134 | state.x34;

        state.x134 = state.x94 ^ state.x134;

        state.x134 = state.x105 | state.x134;

        state.x97 = ~state.x91 & state.x26;

        state.x97 = state.x91 ^ state.x97;

        state.x97 = ~state.x42 & state.x97;

        state.x97 = state.x137 ^ state.x97;

        state.x79 = state.x97 ^ state.x79;

        state.x97 = state.x135 ^ state.x26;

        state.x69 = state.x97 ^ state.x69;

        // x137 must read x34 AND x69 before x69 is replaced by x34 AND NOT x69 two steps down.
        state.x137 = state.x34 & state.x69;

        state.x137 = state.x105 | state.x137;

        state.x69 = state.x34 & ~state.x69;

        state.x86 = state.x2 | state.x97;

        state.x48 = state.x86 | state.x34;

        state.x48 = state.x152 ^ state.x48;

        state.x134 = state.x48 ^ state.x134;

        state.x134 = state.x10 & state.x134;

        state.x86 = ~state.x34 & state.x86;

        state.x48 = state.x26 & ~state.x135;

        state.x96 = state.x48 ^ state.x96;

        state.x96 = ~state.x105 & state.x96;

        state.x152 = state.x48 ^ state.x2;

        // x26 AND NOT (x26 AND NOT x135) reduces to x26 AND x135, the same as x94; x152 read the
        // narrower x48 first.
        state.x48 = state.x26 & ~state.x48;

        state.x48 = state.x2 | state.x48;

        state.x48 = state.x94 ^ state.x48;

        state.x48 = state.x34 & ~state.x48;

        state.x48 = state.x97 ^ state.x48;

        state.x13 = state.x26 & state.x91;

        state.x13 = state.x91 ^ state.x13;

        state.x13 = state.x42 & ~state.x13;

        state.x13 = state.x113 ^ state.x13;

        state.x64 = state.x13 ^ state.x64;

        state.x13 = state.x26 & ~state.x34;

        state.x13 = state.x58 ^ state.x13;

        state.x128 = state.x13 ^ state.x128;

        state.x128 = state.x50 & ~state.x128;

        state.x113 = ~state.x13 & state.x42;

        state.x113 = state.x72 ^ state.x113;

        state.x113 = state.x50 & state.x113;

        state.x72 = state.x26 & ~state.x145;

        state.x72 = state.x145 ^ state.x72;

        state.x150 = state.x72 ^ state.x150;

        state.x150 = state.x50 & ~state.x150;

        state.x150 = state.x85 ^ state.x150;

        state.x150 = state.x4 | state.x150;

        state.x72 = ~state.x72 & state.x42;

        state.x85 = state.x26 & ~state.x151;

        state.x85 = state.x145 ^ state.x85;

        state.x85 = state.x85 | state.x42;

        state.x85 = state.x13 ^ state.x85;

        state.x113 = state.x85 ^ state.x113;

        state.x150 = state.x113 ^ state.x150;

        // Second fold of x7; x136 is then restricted to the new x7 AND (x31 OR x15).
        state.x7 = state.x150 ^ state.x7;

        state.x136 = state.x7 & state.x136;

        state.x150 = state.x26 & ~state.x34;

        state.x150 = state.x139 ^ state.x150;

        state.x139 = ~state.x150 & state.x42;

        state.x139 = state.x150 ^ state.x139;

        state.x150 = state.x26 & state.x58;

        state.x150 = state.x145 ^ state.x150;

        state.x145 = state.x150 & state.x42;

        state.x145 = state.x34 ^ state.x145;

        state.x145 = state.x50 & state.x145;

        state.x145 = state.x127 ^ state.x145;

        state.x145 = state.x4 | state.x145;

        state.x73 = state.x150 ^ state.x73;

        state.x128 = state.x73 ^ state.x128;

        state.x145 = state.x128 ^ state.x145;

        // x21 is folded here; x37, x21, x5 and x84 then form the terms that feed x110 and x120,
        // among others.
        state.x21 = state.x145 ^ state.x21;

        state.x145 = state.x37 & ~state.x21;

        // x37 AND NOT (x37 AND NOT x21) reduces to x37 AND x21.
        state.x128 = state.x37 & ~state.x145;

        state.x107 = state.x145 ^ state.x107;

        state.x107 = state.x107 & ~state.x84;

        state.x107 = state.x21 ^ state.x107;

        state.x73 = state.x5 | state.x145;

        state.x73 = state.x37 ^ state.x73;

        state.x73 = state.x84 | state.x73;

        state.x150 = state.x5 | state.x145;

        state.x127 = ~state.x5 & state.x145;

        state.x113 = ~state.x37 & state.x21;

        state.x85 = state.x5 | state.x113;

        state.x13 = state.x5 | state.x113;

        state.x13 = state.x128 ^ state.x13;

        // x37 OR (x21 AND NOT x37) reduces to x37 OR x21.
        state.x128 = state.x37 | state.x113;

        state.x85 = state.x128 ^ state.x85;

        state.x85 = state.x84 | state.x85;

        state.x128 = ~state.x5 & state.x128;

        state.x128 = state.x21 ^ state.x128;

        state.x85 = state.x128 ^ state.x85;

        state.x113 = state.x113 & ~state.x5;

        state.x113 = state.x145 ^ state.x113;

        state.x110 = state.x113 ^ state.x110;

        state.x113 = state.x37 | state.x21;

        state.x95 = state.x113 ^ state.x95;

        state.x113 = ~state.x95 & state.x84;

        state.x113 = state.x21 ^ state.x113;

        state.x73 = state.x95 ^ state.x73;

        state.x95 = state.x21 ^ state.x5;

        // x145 and the rebuilt x95 two steps later both equal (x21 XOR x5) OR x84, then diverge by
        // the word XORed into each.
        state.x145 = state.x95 | state.x84;

        state.x145 = state.x127 ^ state.x145;

        state.x95 = state.x95 | state.x84;

        state.x95 = state.x13 ^ state.x95;

        state.x13 = state.x21 ^ state.x37;

        state.x150 = state.x13 ^ state.x150;

        state.x120 = state.x150 ^ state.x120;

        state.x150 = state.x26 & state.x164;

        state.x72 = state.x150 ^ state.x72;

        state.x72 = state.x50 & state.x72;

        state.x72 = state.x131 ^ state.x72;

        state.x72 = ~state.x4 & state.x72;

        state.x72 = state.x79 ^ state.x72;

        // x57 is folded here; x72, x79, x131, x150, x128, x13 and x127 then take AND, AND NOT and
        // XOR combinations of the new x57 with x41 and x3, several of them identical.
        state.x57 = state.x72 ^ state.x57;

        state.x72 = state.x57 & ~state.x41;

        state.x79 = state.x57 & ~state.x41;

        state.x131 = state.x57 & state.x41;

        state.x150 = state.x57 & state.x41;

        state.x13 = state.x57 & state.x3;

        state.x127 = state.x41 ^ state.x57;

        state.x127 = state.x3 & state.x127;

        state.x128 = state.x57 & state.x41;

        // x164 still holds x34 OR x58 from the x58 block.
        state.x164 = state.x26 & state.x164;

        state.x164 = state.x151 ^ state.x164;

        state.x114 = state.x164 ^ state.x114;

        state.x114 = state.x50 & ~state.x114;

        state.x114 = state.x139 ^ state.x114;

        state.x114 = ~state.x4 & state.x114;

        state.x114 = state.x64 ^ state.x114;

        state.x47 = state.x114 ^ state.x47;

        state.x114 = ~state.x26 & state.x135;

        // x135 AND NOT x26, ORed with x26, gives x135 OR x26.
        state.x64 = state.x114 | state.x26;

        state.x139 = ~state.x2 & state.x64;

        state.x139 = state.x135 ^ state.x139;

        state.x86 = state.x139 ^ state.x86;

        state.x137 = state.x86 ^ state.x137;

        state.x134 = state.x137 ^ state.x134;

        // x25 here is the value folded at the start of the pass.
        state.x134 = state.x134 ^ state.x25;

        state.x137 = state.x115 | state.x134;

        state.x86 = ~state.x115 & state.x134;

        state.x164 = state.x115 | state.x134;

        state.x151 = ~state.x115 & state.x134;

        state.x69 = state.x139 ^ state.x69;

        state.x64 = ~state.x2 & state.x64;

        state.x64 = ~state.x34 & state.x64;

        state.x64 = state.x125 ^ state.x64;

        // x10 AND NOT x64 keeps only x10 bits, as the x10 masks on x134 and x123 do.
        state.x64 = state.x10 & ~state.x64;

        state.x141 = state.x114 ^ state.x141;

        state.x141 = state.x141 | state.x34;

        state.x141 = state.x2 ^ state.x141;

        state.x141 = state.x105 | state.x141;

        state.x125 = state.x2 | state.x114;

        state.x125 = state.x135 ^ state.x125;

        state.x91 = state.x34 & state.x125;

        state.x91 = state.x152 ^ state.x91;

        state.x91 = ~state.x105 & state.x91;

        state.x91 = state.x48 ^ state.x91;

        state.x125 = ~state.x34 & state.x125;

        state.x125 = state.x97 ^ state.x125;

        state.x141 = state.x125 ^ state.x141;

        state.x125 = state.x114 & ~state.x2;

        // x114 XOR (x114 AND NOT x2) leaves x114 AND x2, i.e. x135 AND x2 AND NOT x26.
        state.x125 = state.x114 ^ state.x125;

        state.x125 = state.x34 & state.x125;

        state.x125 = state.x118 ^ state.x125;

        state.x123 = state.x125 ^ state.x123;

        state.x123 = state.x10 & ~state.x123;

        state.x123 = state.x91 ^ state.x123;

        // x39 is folded only here, so every earlier step read its entry value, and the next call
        // to transform sees this one.
        state.x39 = state.x123 ^ state.x39;

        // The final steps store x39 AND NOT x31 twice, in x123 and x125, x31 XOR x39 in x91, and
        // x39 AND x31 twice, in x118 and x48.
        state.x123 = ~state.x31 & state.x39;

        state.x91 = state.x31 ^ state.x39;

        state.x125 = ~state.x31 & state.x39;

        state.x118 = state.x39 & state.x31;

        state.x48 = state.x39 & state.x31;

        state.x67 = state.x2 | state.x114;

        // Last step: x67 becomes x97 XOR (x2 OR x114), where x97 = x135 XOR x26.
        state.x67 = state.x97 ^ state.x67;
    }
}
